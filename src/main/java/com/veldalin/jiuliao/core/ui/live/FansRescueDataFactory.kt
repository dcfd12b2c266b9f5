/*
 * Each call produces a new MutableLiveData<PkMicSalvationStartInfo>; observers receive nothing
 * until a value is set or posted.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.PkMicSalvationStartInfo

internal object FansRescueDataFactory : () -> MutableLiveData<PkMicSalvationStartInfo> {
    override fun invoke(): MutableLiveData<PkMicSalvationStartInfo> {
        return MutableLiveData()
    }
}
