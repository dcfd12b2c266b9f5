/*
 * Function object returning a new, empty MutableLiveData of Long on every invoke.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData

internal object HuanQueFateQuickMatchTimeInitializer : () -> MutableLiveData<Long> {
    override fun invoke(): MutableLiveData<Long> {
        return MutableLiveData()
    }

}
