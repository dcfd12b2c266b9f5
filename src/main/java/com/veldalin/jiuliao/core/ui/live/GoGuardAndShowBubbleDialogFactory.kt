/*
 * Each call hands out a new MutableLiveData<Boolean> that has not been given a value.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object GoGuardAndShowBubbleDialogFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
