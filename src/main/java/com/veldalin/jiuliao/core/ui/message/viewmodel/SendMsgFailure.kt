package com.veldalin.jiuliao.core.ui.message.viewmodel

class SendMsgFailure(private val viewModel: GroupConversationViewModel, private val
newMessage: RCMessage) {
    suspend operator fun invoke(e: Throwable) {
        // Any web failure marks the message failed as WEB and clears retry.
        viewModel.sendMsgFailInWeb(e)
        viewModel.sendMessageFail(newMessage, "WEB")
        viewModel.retry = false
    }
}
