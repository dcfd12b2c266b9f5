/*
 * Rejects an invite through viewModel.request, with block and finish steps bound to this request
 * and an error step that ignores failures.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 拒绝邀请
 */
class AvoiceRejectRequest(val viewModel: AnonymousVoiceViewModel, val inviteUserId: Long) {

    suspend operator fun invoke() {
        viewModel.request(
            AvoiceRejectBlock(this)::invoke,
            AvoiceRejectError()::invoke,
            AvoiceRejectFinish(this)::invoke
        )
    }

}
