/*
 * Invoke creates nothing; it returns BalanceUtils.balance, typed as a non-mutable LiveData of
 * Long.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.LiveData
import com.veldalin.jiuliao.common.utils.BalanceUtils

internal object BalanceInit : Function0<LiveData<Long>> {
    override fun invoke() = BalanceUtils.balance
}
