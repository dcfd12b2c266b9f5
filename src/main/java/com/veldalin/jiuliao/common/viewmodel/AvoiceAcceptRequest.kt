/*
 * Accepts an invite by passing viewModel.request the accept block and error step, both given this
 * request, plus a finish step.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 接受邀请
 */
class AvoiceAcceptRequest(val viewModel: AnonymousVoiceViewModel, val inviteUserId: Long) {

    suspend operator fun invoke() {
        viewModel.request(AvoiceAcceptBlock(this)::invoke, AvoiceAcceptError(this)::invoke, AvoiceAcceptFinish()::invoke)
    }

}
