/*
 * Creates a fresh MutableLiveData for StopBean values; it has no value until one is set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.StopBean

internal object StopLiveDataInit : Function0<MutableLiveData<StopBean>> {
    override fun invoke(): MutableLiveData<StopBean> {
       return MutableLiveData()
    }
}
