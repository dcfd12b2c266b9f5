package com.veldalin.jiuliao.common.bean.beans

/**
 *  @描述：         聊天室消息等扩展属性
 */
data class ExtraAttribute(
    //气泡等属性
    var chatBubble: ChatBubble? = null,
    //引用
    var quoteInfo: ChatQuoteInfo? = null,

    //是否是系统消息
    var systemChat: Boolean = false
) {
}
