/*
 * Runs the voice send through model.request, passing a send step and an error step that both read
 * this object's model, localMessage and content.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.suger.request

//进行网络请求 然后准备资源发送消息
internal class RequestCheckVoiceLambda(
    val model: GroupConversationViewModel,
    val localMessage: ChatParseMessage,
    val content: String
) {
    suspend operator fun invoke() {
        model.request({
            RequestCheckVoiceSendLambda(this).invoke()
        }, { RequestCheckVoiceErrorLambda(this).invoke(it) })
    }
}
