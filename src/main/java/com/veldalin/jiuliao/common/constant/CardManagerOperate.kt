package com.veldalin.jiuliao.common.constant

/**
 * 控制台处理typeName
 */
object CardManagerOperate {
    //昵称禁言
    const val PAGE_NAME_GAG = "gagUser"
    //踢出房间
    const val MANAGER_CONTENT_KICK = "kickUser"
    //禁言、踢出房间
    const val PAGE_NAME_PLATFORM_GAG = "platformGagUser"
    //提升房管
    const val PAGE_NAME_UP_MANAGER = "upToRoomManager"
    //取消房管
    const val PAGE_NAME_CANCEL_MANAGER = "cancelRoomManager"
    //拉黑
    const val PAGE_NAME_SHIELD = "shieldUser"
    //提醒主播
    const val PAGE_NAME_REMIND_ANCHOR = "remindAnchor"
    //警告主播
    const val PAGE_NAME_WARN_ANCHOR = "warnAnchor"
    //屏蔽节目
    const val PAGE_NAME_BLOCK_PROGRAM = "blockProgram"
    //平台封号
    const val PAGE_NAME_PLATFORM_BLOCK = "blockUser"
    //设置重点关注节目
    const val PAGE_NAME_MONITOR_PROGRAM = "monitorProgram"
    //取消重点关注
    const val PAGE_NAME_UNMONITOR_PROGRAM = "unMonitorProgram"
}
