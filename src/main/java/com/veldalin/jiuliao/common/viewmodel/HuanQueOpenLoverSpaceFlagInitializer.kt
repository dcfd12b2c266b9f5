/*
 * Function object returning a new MutableLiveData of Boolean on every invoke; it stays unset until
 * assigned.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData

internal object HuanQueOpenLoverSpaceFlagInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }

}
