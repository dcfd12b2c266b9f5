/*
 * Returns a new MutableLiveData for a SingleCpTask on every call, with no value set initially.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.SingleCpTask

internal object TaskBeanInitializer : () -> MutableLiveData<SingleCpTask> {

    override fun invoke(): MutableLiveData<SingleCpTask> = MutableLiveData()

}
