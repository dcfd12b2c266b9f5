/*
 * Each call creates a new, empty MutableLiveData for anonymous basic info, so this object can be
 * passed wherever such a factory function is expected.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.AnonymousBasicInfo

object BasicDataInit : () -> MutableLiveData<AnonymousBasicInfo> {

    override fun invoke(): MutableLiveData<AnonymousBasicInfo> {
        return MutableLiveData()
    }

}
