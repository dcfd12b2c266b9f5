/*
 * Runs a CheckBeansBlock built from this view model inside the shared request wrapper.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

suspend fun AnonymousVoiceViewModel.checkBeans() {
    request(
            {
                CheckBeansBlock(this)()
            }
    )
}
