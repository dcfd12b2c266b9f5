/*
 * Function object returning a fresh MutableLiveData of FateQuickMatchBean on every invoke; the
 * type argument is inferred from the declared return type.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.FateQuickMatchBean

internal object HuanQueFateQuickMatchDataInitializer : () -> MutableLiveData<FateQuickMatchBean> {
    override fun invoke(): MutableLiveData<FateQuickMatchBean> {
        return MutableLiveData()
    }

}
