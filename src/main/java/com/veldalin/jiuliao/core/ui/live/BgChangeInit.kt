/*
 * Each invoke creates a new MutableLiveData of Int with no initial value.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object BgChangeInit : Function0<MutableLiveData<Int>> {
    override fun invoke() = MutableLiveData<Int>()
}
