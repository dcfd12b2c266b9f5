/*
 * Creates an empty MutableLiveData of JumpActivityBean; each call returns a new instance with no
 * value set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.JumpActivityBean

internal object PlayerViewModelJumpBeanInit : () -> MutableLiveData<JumpActivityBean> {
    override fun invoke(): MutableLiveData<JumpActivityBean> {
        return MutableLiveData<JumpActivityBean>()
    }


}
