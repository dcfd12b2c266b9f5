/*
 * Runs getBasicDataRequest through the request helper, passing only the block to run.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

suspend fun AnonymousVoiceViewModel.getBasicData() {
    request({ getBasicDataRequest() })
}
