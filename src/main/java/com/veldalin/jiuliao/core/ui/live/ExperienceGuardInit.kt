/*
 * Each invoke creates a new MutableLiveData for an ExperienceGuard, empty until a value is set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.ExperienceGuard

internal object ExperienceGuardInit : Function0<MutableLiveData<ExperienceGuard>> {
    override fun invoke() = MutableLiveData<ExperienceGuard>()
}
