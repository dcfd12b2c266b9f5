package com.veldalin.jiuliao.common.bean.beans

/**
 * 聊一聊卡片bean
 *
 */
data class ChatUpInfo(
        var chatUpPrice: Int = 0,

        //显示内容
        var content: String = "",

        var surplusChatUpCnt: Int = 0,

        var presentCash: String = "",

        var useChatUp: Boolean = false,

        var touchType: String = "",
        var touchValue: String = "",
        var position: Int = 0,

        var item: EldUserInfo? = null
)
