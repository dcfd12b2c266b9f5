/*
 * Returns a new, empty MutableLiveData of FamilyInfo per call, with its type argument inferred
 * from the return type.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.FamilyInfo

object FamilyInfoBeanFactory : () -> MutableLiveData<FamilyInfo> {
    override fun invoke(): MutableLiveData<FamilyInfo> = MutableLiveData()
}
