/*
 * Supplies a fresh, empty MutableLiveData of Boolean on each call.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData

internal object DurationParamsFlagFactory : () -> MutableLiveData<Boolean> {

    override fun invoke() = MutableLiveData<Boolean>()
}
