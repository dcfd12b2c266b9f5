/*
 * Singleton function object that returns a new, empty MutableLiveData of CpGuideInfo on every
 * call, so callers never share one holder.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.beans.CpGuideInfo

object CpGuideInfoBeanFactory: () -> MutableLiveData<CpGuideInfo> {
    override fun invoke(): MutableLiveData<CpGuideInfo> {
        return MutableLiveData()
    }
}
