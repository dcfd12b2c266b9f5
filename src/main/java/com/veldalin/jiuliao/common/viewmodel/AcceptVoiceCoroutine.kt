/*
 * Builds the accept-call step by handing a new AcceptVoiceRequest's execution to model.request as
 * a lambda.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

internal class AcceptVoiceCoroutine(private val model: PhoneCallViewModel) {

    suspend fun execute() {
        model.request({
            AcceptVoiceRequest(model).execute()
        })
    }
}
