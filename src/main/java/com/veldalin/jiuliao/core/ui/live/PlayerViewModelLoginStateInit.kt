/*
 * Returns a new, unset Boolean MutableLiveData each time it is invoked.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelLoginStateInit : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {

        return MutableLiveData<Boolean>()
    }


}
