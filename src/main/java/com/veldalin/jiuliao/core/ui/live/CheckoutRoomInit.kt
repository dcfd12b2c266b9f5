/*
 * Each invoke creates a new MutableLiveData of Long whose value starts null.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object CheckoutRoomInit : Function0<MutableLiveData<Long>> {
    override fun invoke() = MutableLiveData<Long>()
}
