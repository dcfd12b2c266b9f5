/*
 * Runs SendFreeGiftRequest through the view model's request helper and hands errors to
 * SendFreeGiftFailure. The request is given this launcher, so it reaches model and targetId
 * through it.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

class SendFreeGiftLauncher(internal val model: GroupConversationViewModel, internal val targetId: Long) {

    suspend operator fun invoke() {
        model.request({ SendFreeGiftRequest(this).invoke() }, { SendFreeGiftFailure(model)(it) })
    }
}
