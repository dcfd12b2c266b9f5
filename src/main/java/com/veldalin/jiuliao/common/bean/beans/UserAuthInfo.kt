package com.veldalin.jiuliao.common.bean.beans

/**
 * @param canQuickVoice 是否允许快速语音
 */
data class UserAuthInfo(
        var headRealPeople: Boolean = false,
        var realName: Boolean = false,
        var redPacketLevel: String = "",//红包等级
        var textChatStatus: String = "",//文字聊天状态
        var videoChatStatus: String = "",//视频聊天状态
        var videoMatchStatus: String = "",//视频匹配功能状态
        var canQuickVoice: Boolean = false

)
