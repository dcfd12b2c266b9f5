/*
 * Factory for the moments list holder: each call returns a new MutableLiveData with no value, so
 * observers see nothing until the first set.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.CpMoments

internal object MomentsDataInitializer : () -> MutableLiveData<RootListData<CpMoments>> {
    override fun invoke(): MutableLiveData<RootListData<CpMoments>> = MutableLiveData()

}
