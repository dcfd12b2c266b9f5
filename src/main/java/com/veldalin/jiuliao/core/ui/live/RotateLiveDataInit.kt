/*
 * Builds a new empty MutableLiveData<Boolean> on each call; its value stays null until set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object RotateLiveDataInit : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
       return MutableLiveData()
    }
}
