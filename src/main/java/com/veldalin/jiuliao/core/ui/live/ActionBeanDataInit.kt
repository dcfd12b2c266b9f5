/*
 * Each invoke call supplies a new, empty MutableLiveData that holds a BottomActionBean.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.BottomActionBean

internal object ActionBeanDataInit : Function0<MutableLiveData<BottomActionBean>> {
    override fun invoke() = MutableLiveData<BottomActionBean>()
}
