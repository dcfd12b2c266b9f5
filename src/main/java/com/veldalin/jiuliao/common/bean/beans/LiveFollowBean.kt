package com.veldalin.jiuliao.common.bean.beans

/**
 * @param onlineUserNum 当前直播间在线用户数
 * @param programId 直播间id
 * @param programName 直播间名称
 */
data class LiveFollowBean(
        var coverPic: String = "",//封面图
        var onlineUserNum: Int = 0,
        var programId: Long = 0,
        var programName: String = "",
        var living: Boolean = false//是否在直播
)
