/*
 * Each invoke creates a new MutableLiveData for an EggHitSumResult, empty until a value is set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.EggHitSumResult

internal object EggResultDataInit : Function0<MutableLiveData<EggHitSumResult>> {
    override fun invoke() = MutableLiveData<EggHitSumResult>()
}
