/*
 * Produces a new, empty Boolean MutableLiveData on every invoke; it holds no value until set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object PlayerViewModelIsShowGuessWordsBubbleLayoutInit : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }


}
