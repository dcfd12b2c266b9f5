/*
 * Creates a separate MutableLiveData for UserExpChangeEvent on each call, with its value left
 * null.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.UserExpChangeEvent

internal object UserExpChangeEventLiveDataInit : Function0<MutableLiveData<UserExpChangeEvent>> {
    override fun invoke(): MutableLiveData<UserExpChangeEvent> {
       return MutableLiveData()
    }
}
