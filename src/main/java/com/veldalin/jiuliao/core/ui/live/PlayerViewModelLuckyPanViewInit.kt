/*
 * Gives back a new Boolean MutableLiveData with no value on each invoke.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelLuckyPanViewInit : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }


}
