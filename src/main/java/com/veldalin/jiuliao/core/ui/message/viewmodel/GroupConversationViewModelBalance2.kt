/*
 * Exposes BalanceUtils.getBalance() as a no-argument function returning LiveData of Long,
 * delegating on every call.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import com.veldalin.jiuliao.common.utils.BalanceUtils

object GroupConversationViewModelBalance2 : () -> LiveData<Long> {
    override fun invoke(): LiveData<Long> = BalanceUtils.getBalance()
}
