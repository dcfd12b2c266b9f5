package com.veldalin.jiuliao.common.bean.message

/**
 * 手动扩展属性
 */
data class ChatBusiness(
    /**赠送金额*/
    var presentCash: String = "",
    /**打赏金额*/
    var receivedCash: String = "",
    /**免费聊天开启*/
    var freeChatUp: Boolean = false,
    /**聊天限时免费过期提示*/
    var expiredText: String = ""
)
