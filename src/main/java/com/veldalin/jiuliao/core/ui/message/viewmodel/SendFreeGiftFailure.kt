/*
 * Converts a failed free-gift request's error with convertError and posts it to the view model's
 * sendFreeGiftResult.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.convertError

class SendFreeGiftFailure(private val viewModel: GroupConversationViewModel) {
    suspend operator fun invoke(e: Throwable) {
        viewModel.sendFreeGiftResult.value = e.convertError()
    }
}
