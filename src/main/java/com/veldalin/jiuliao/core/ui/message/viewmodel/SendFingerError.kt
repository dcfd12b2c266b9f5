/*
 * Handles a failed finger send by reporting the throwable, marking the pending message failed as a
 * WEB failure, and clearing retry.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

class SendFingerError(private var job: SendFingerJob) {
    suspend fun invoke(t:Throwable) {
        job.model.sendMsgFailInWeb(t)
        job.newMessage?.let { newMsg ->
            job.model.sendMessageFail(newMsg, "WEB")
            job.model.retry = false
        }
    }
}
