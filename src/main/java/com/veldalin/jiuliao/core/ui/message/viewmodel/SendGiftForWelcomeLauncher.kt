/*
 * Runs SendGiftForWelcomeRequest for the given family, user and type through the view model's
 * request helper. Any error goes to SendGiftForWelcomeFailure, and each call builds a new request
 * and handler.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

class SendGiftForWelcomeLauncher(
    private val viewModel: GroupConversationViewModel, private val
    familyId: Long, private val userId: Long, private val type: String
) {

    suspend operator fun invoke() {
        viewModel.request(
            { SendGiftForWelcomeRequest(viewModel, familyId, userId, type)() },
            { SendGiftForWelcomeFailure()(it) }
        )
    }
}
