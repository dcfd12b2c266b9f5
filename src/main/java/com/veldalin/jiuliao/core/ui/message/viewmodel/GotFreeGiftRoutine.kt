/*
 * Passes this routine, holding the view model and target id, to GotFreeGiftAction inside the
 * shared request helper.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

class GotFreeGiftRoutine(
        val model: GroupConversationViewModel,
        val targetId: Long
) {
    suspend fun run() = request(model, {
        /**
         * 领取免费礼物请求
         */
        GotFreeGiftAction(this).invoke()
    })
}
