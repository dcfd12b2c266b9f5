/*
 * Produces a new MutableLiveData<Boolean> per call; its value is null until set.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

internal object TaskDismissFlagInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()

}
