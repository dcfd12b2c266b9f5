/*
 * Returns a new MutableLiveData for TopDialogBean that has no value until one is set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.TopDialogBean

internal object TopDialogLiveDataInit : Function0<MutableLiveData<TopDialogBean>> {
    override fun invoke(): MutableLiveData<TopDialogBean> {
       return MutableLiveData()
    }
}
