/*
 * Holds the inputs for one dice send and runs it through request with the model, using
 * SendDiceRequest as the work and SendDiceError as the failure handler.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.suger.request

import io.rong.imlib.model.Message

class SendDiceJob(var model: GroupConversationViewModel,
                  var targetId: Long,
                  var content: String,
                  var localMsg: Message,
                  var newMessage: ChatParseMessage) {
    suspend fun run() {
        // Both lambdas get this same job, so the failure path sees the same model and pending
        // message as the send path.
        request(model, {
            SendDiceRequest(this).invoke()
        }, {
            SendDiceError(this).invoke(it)
        })
    }
}
