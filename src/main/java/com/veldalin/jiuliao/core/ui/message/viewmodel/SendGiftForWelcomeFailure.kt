/*
 * Handles a failed welcome gift: only a ResponseError opens the balance-not-enough screen, and
 * other errors do nothing here.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.helper.AppHelper

class SendGiftForWelcomeFailure() {

    suspend operator fun invoke(e: Throwable) {
        if (e is ResponseError) {
            AppHelper.showBalanceNotEnoughFragment(e)
        }
    }
}
