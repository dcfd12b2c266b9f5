/*
 * Each invoke creates a new MutableLiveData of Int; its value stays null until set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object ChangeFansTabInit : Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
