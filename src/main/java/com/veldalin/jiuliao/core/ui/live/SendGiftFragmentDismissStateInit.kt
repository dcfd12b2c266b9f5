/*
 * A zero-argument factory that returns a new MutableLiveData<Boolean> with no initial value.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object SendGiftFragmentDismissStateInit : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
       return MutableLiveData()
    }
}
