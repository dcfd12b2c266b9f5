/*
 * Function object that creates a new, empty MutableLiveData holding a list of
 * HomeHeadLineMessageBean whenever it is invoked; it starts with no value.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.HomeHeadLineMessageBean

internal object HuanQueHeadListInitializer : () -> MutableLiveData<List<HomeHeadLineMessageBean>> {
    override fun invoke(): MutableLiveData<List<HomeHeadLineMessageBean>> {
        return MutableLiveData<List<HomeHeadLineMessageBean>>()
    }
}
