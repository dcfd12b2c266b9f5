/*
 * Handles a failed web send: it reports the error, marks newMessage as failed with the "WEB"
 * source, then clears the view model's retry flag.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.message.ChatParseMessage

class SendMsgFailure(private val viewModel: GroupConversationViewModel, private val
newMessage: ChatParseMessage) {
    suspend operator fun invoke(e: Throwable) {
        viewModel.sendMsgFailInWeb(e)
        viewModel.sendMessageFail(newMessage, "WEB")
        viewModel.retry = false
    }
}
