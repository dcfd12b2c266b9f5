/*
 * Each invoke creates a new, empty MutableLiveData that carries a String.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object AlertViewMsgInit : Function0<MutableLiveData<String>> {
    override fun invoke() = MutableLiveData<String>()
}
