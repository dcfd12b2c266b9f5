/*
 * String keys for the view type of each chat item, grouped into built-in messages and extension
 * messages.
 */
package com.veldalin.jiuliao.common.constant

object MsgItemViewType {
    /**
     * 内置消息
     */
    //文本消息
    const val TEXT_MESSAGE = "TEXT_MESSAGE"

    //语音消息
    const val VOICE_MESSAGE = "VOICE_MESSAGE"

    //图片消息
    const val PIC_MESSAGE = "PIC_MESSAGE"

    //幻影猫  系统消息
    const val PIC_MESSAGE_SYSTEM = "PIC_MESSAGE_SYSTEM"

    /**
     * 扩展消息
     */
    //普通礼物
    const val GIFT_VIEW = "GIFT_VIEW"

    //撒红包
    const val RED_PACKAGE_VIEW = "RED_PACKAGE_VIEW"

    //跳转Web
    const val ACTION_VIEW = "ACTION_VIEW"

    //聊天室礼物
    const val SEND_ROOM_VIEW = "SEND_ROOM_VIEW"

    //欢迎
    const val FAMILY_WELCOME = "Family_Welcome"

    // 家族的消息定制
    const val FAMILY_SHARE_VIEW = "Family_Share_View"

    // 动态分享 消息定制
    const val Post_Share_View = "Post_Share_View"
    /**
     * FAMILY_WELCOME, Post_Share_View and this key use mixed case in their values rather than
     * upper-snake case, so match each value exactly.
     */
    const val RealNameInvite = "RealNameInvite"
}
