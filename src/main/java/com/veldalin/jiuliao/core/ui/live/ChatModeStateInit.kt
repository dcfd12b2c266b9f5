/*
 * Each invoke builds another empty MutableLiveData of Boolean, separate from earlier ones.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object ChatModeStateInit : Function0<MutableLiveData<Boolean>> {
    override fun invoke() = MutableLiveData<Boolean>()
}
