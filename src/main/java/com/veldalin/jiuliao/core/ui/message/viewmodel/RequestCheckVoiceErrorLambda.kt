/*
 * Handles a failed voice send by reporting the error, marking the local message failed and
 * clearing retry.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

/**
 * 封装错误
 */
internal class RequestCheckVoiceErrorLambda(private val parent: RequestCheckVoiceLambda) {
    suspend operator fun invoke(e: Throwable) {
        parent.model.sendMsgFailInWeb(e)
        //修改消息的状态为失败
        parent.model.sendMessageFail(parent.localMessage, "WEB")
        parent.model.retry = false
    }
}
