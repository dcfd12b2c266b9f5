/*
 * Function object that builds a new, empty MutableLiveData of DynamicChangeResult each time it is
 * invoked; it holds no value until one is set.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.DynamicChangeResult

internal object HuanQueDynamicChangeResultInitializer : () -> MutableLiveData<DynamicChangeResult> {
    override fun invoke(): MutableLiveData<DynamicChangeResult> {
        return MutableLiveData<DynamicChangeResult>()
    }

}
