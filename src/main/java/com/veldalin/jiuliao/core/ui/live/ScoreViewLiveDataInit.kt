/*
 * Each invoke creates a separate, empty Boolean MutableLiveData, so nothing is shared between
 * calls.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object ScoreViewLiveDataInit : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
       return MutableLiveData()
    }
}
