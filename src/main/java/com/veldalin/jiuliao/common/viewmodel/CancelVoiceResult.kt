/*
 * Shows a toast, sends a simulated message with model.mCallType, then calls setVoiceFinish.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.message.VoiceCommunicationSimulate
import com.veldalin.jiuliao.common.utils.ToastUtils

internal class CancelVoiceResult(private val model: PhoneCallViewModel, private val type: String) {

    suspend fun execute() {
        // Only the exact string "Timeout" maps to RECEIVE_NOT_ACCEPT; any other type, e.g.
        // "timeout", becomes CANCEL.
        if (type == "Timeout") {
            ToastUtils.show("对方未应答")
            model.sendSimulateMessage(VoiceCommunicationSimulate("RECEIVE_NOT_ACCEPT"
                    , model.mCallType))
        } else {
            ToastUtils.show("已取消")
            model.sendSimulateMessage(VoiceCommunicationSimulate("CANCEL"
                    , model.mCallType))

        }
        // Runs after either branch.
        model.setVoiceFinish()

    }
}
