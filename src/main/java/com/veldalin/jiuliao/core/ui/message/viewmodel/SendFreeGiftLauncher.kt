package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

class SendFreeGiftLauncher(private val viewModel: GroupConversationViewModel, private val targetId: Long) {

    suspend operator fun invoke() {
        // Errors from the request go to SendFreeGiftFailure, which publishes them.
        viewModel.request({ sendFreeGiftRequest(viewModel, targetId)() }, { SendFreeGiftFailure(viewModel)(it) })
    }
}
