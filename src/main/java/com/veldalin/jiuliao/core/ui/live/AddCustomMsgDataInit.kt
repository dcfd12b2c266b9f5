/*
 * Each invoke returns a new MutableLiveData of Any with no value set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object AddCustomMsgDataInit : Function0<MutableLiveData<Any>> {
    override fun invoke() = MutableLiveData<Any>()
}
