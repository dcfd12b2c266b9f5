/*
 * Builds a new, empty MutableLiveData on each invocation, whose values are FamilyEnterBean results
 * wrapped in ReactiveData.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.FamilyEnterBean

object EnterInfoFactory : () -> MutableLiveData<ReactiveData<FamilyEnterBean>> {
    override fun invoke(): MutableLiveData<ReactiveData<FamilyEnterBean>> = MutableLiveData<ReactiveData<FamilyEnterBean>>()
}
