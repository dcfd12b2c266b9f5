/*
 * Cancels matching by passing only the cancel block to viewModel.request, with no error or finish
 * step.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 取消匹配
 */
class CancelMatchRequest(val viewModel: AnonymousVoiceViewModel) {

    suspend operator fun invoke() {
        viewModel.request(CancelMatchBlock(this)::invoke)
    }

}
