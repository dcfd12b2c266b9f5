/*
 * Yields a new MutableLiveData<Boolean> per call; its value stays null until assigned.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object FinishStateFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return  MutableLiveData()
    }

}
