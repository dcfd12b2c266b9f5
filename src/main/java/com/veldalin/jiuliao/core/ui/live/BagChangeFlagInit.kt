/*
 * Each invoke creates a new MutableLiveData of Boolean whose value starts null.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object BagChangeFlagInit : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>()
}
