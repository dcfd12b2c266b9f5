/*
 * Returns a new MutableLiveData<Int> with no starting value on each call.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object ShowPrerogativeLiveDataInit : Function0<MutableLiveData<Int>> {
    override fun invoke(): MutableLiveData<Int> {
       return MutableLiveData()
    }
}
