/*
 * Returns a new Float MutableLiveData with no initial value on each invoke.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelLiansongTimeInit : () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> {
        return MutableLiveData<Float>()
    }


}
