/*
 * Each invoke builds a separate MutableLiveData of Boolean with no value.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object BalanceChangeInit : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>()
}
