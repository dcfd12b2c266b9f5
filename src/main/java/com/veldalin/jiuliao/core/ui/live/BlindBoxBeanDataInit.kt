/*
 * Each invoke creates a new MutableLiveData for a BlindBoxBean, empty until a value is set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.BlindBoxBean

internal object BlindBoxBeanDataInit : Function0<MutableLiveData<BlindBoxBean>> {
    override fun invoke() = MutableLiveData<BlindBoxBean>()
}
