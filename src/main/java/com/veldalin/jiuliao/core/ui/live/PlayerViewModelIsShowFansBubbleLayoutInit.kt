/*
 * Supplies a fresh Boolean MutableLiveData, which holds no value until one is set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelIsShowFansBubbleLayoutInit : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }

}
