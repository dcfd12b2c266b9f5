/*
 * After a reject request, calls VoiceManager.playFinish and then sets the view model's
 * voiceEndFlag to true.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.manager.VoiceManager

class AvoiceRejectFinish(private val request: AvoiceRejectRequest) {

    suspend operator fun invoke() {
        VoiceManager.playFinish()
        request.viewModel.voiceEndFlag.value = true
    }

}
