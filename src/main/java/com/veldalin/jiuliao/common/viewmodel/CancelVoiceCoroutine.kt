/*
 * Passes model.request three lambdas: CancelVoiceRequest first, CancelVoiceError.handle second,
 * CancelVoiceResult third; both classes get the same type.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

internal class CancelVoiceCoroutine(private val model: PhoneCallViewModel, private val type: String) {

    suspend fun execute() {
        model.request({
            CancelVoiceRequest(model, type).execute()
        }, {
            CancelVoiceError.handle(it)
        }, {
            CancelVoiceResult(model, type).execute()
        })

    }
}
