/*
 * Creates an empty MutableLiveData typed for ExperienceSms; a separate instance is returned on
 * every invoke.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.ExperienceSms

internal object PlayerViewModelMEnterExtSmsDataInit : () -> MutableLiveData<ExperienceSms> {
    override fun invoke(): MutableLiveData<ExperienceSms> {
        return MutableLiveData<ExperienceSms>()
    }


}
