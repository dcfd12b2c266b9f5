/*
 * Each invoke returns a fresh MutableLiveData of Boolean with no value yet.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object ChatModeExitStateInit : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>()
}
