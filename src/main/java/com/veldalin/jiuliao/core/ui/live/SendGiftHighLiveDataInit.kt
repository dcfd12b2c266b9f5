/*
 * Returns a new MutableLiveData<Int> with no value each time it is called.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object SendGiftHighLiveDataInit : Function0<MutableLiveData<Int>> {
    override fun invoke(): MutableLiveData<Int> {
       return MutableLiveData()
    }
}
