/*
 * Sends the hang-up through the request helper, giving hangUpError and a hangUpFinish call as its
 * second and third arguments.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

suspend fun AnonymousVoiceViewModel.hangUp() {
    request({ hangUpRequest() }, hangUpError, { hangUpFinish() })
}
