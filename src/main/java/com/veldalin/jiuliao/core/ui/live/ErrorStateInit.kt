/*
 * Each invoke creates a new MutableLiveData of Int whose value starts null.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object ErrorStateInit : Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
