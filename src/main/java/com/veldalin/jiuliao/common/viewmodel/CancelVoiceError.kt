/*
 * Handler that CancelVoiceCoroutine passes to model.request as its second lambda.
 */
package com.veldalin.jiuliao.common.viewmodel

internal object CancelVoiceError {

    suspend fun handle(t: Throwable) {



    }
}
