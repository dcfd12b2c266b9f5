package com.veldalin.jiuliao.common.constant

/**
 * 会员开启的触发点
 */
object VIPTriggerType {


    /*打开会员中心 按普通的方式*/
    const val Center = "Center"

    /*查看谁访问过我(带有触发类型)*/
    const val MyVisitor = "MyVisitor"

    /*查看那个界面的访客次数信息*/
    const val Visit = "Visit"

    /**
     * 首次私聊提升会员
     */
    const val FirstChatUp = "FirstChatUp"

    /*聊天中提示会员 (带有触发类型)*/
    const val ChatTips = "ChatTips"

    /*聊天时,有会没*/
    const val ChatBanner = "ChatBanner"

    /*聊天时, 次数不足,无会员*/
    const val ChatNotEnough = "ChatNotEnough"

    /*聊天时, 次数不足, 有会员*/
    const val ChatUpNotEnough = "ChatUpNotEnough"

    /**
     * 语音聊天提升会员
     */
    const val AudioTips = "AudioTips"
    /**
     * AudioPrice and AudioFinish have no notes; like the others, their text equals the constant
     * name.
     */
    const val AudioPrice = "AudioPrice"
    const val AudioFinish = "AudioFinish"
}
