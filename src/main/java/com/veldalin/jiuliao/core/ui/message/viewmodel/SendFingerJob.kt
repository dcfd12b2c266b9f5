/*
 * Holds the inputs for one finger send and runs it through request, using SendFingerRequest as the
 * work and SendFingerError as the failure handler.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.suger.request

import io.rong.imlib.model.Message

class SendFingerJob(
    var model: GroupConversationViewModel,
    var targetId: Long,
    var content: String,
    var localMsg: Message,
    var newMessage: ChatParseMessage,
) {
    suspend fun run() {
        request(model,{
            SendFingerRequest(this).invoke()
        }, {
            // The throwable passed to this lambda goes on to SendFingerError.
            SendFingerError(this).invoke(it)
        })
    }
}
