/*
 * Returns a new MutableLiveData<Boolean> on each invoke, with no starting value.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object ScoreDismissFlagLiveDataInit : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
       return MutableLiveData()
    }
}
