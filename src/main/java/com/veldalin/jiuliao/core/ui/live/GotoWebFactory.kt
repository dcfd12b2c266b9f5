/*
 * Each call returns a new MutableLiveData<GoToUrl>; nothing is delivered to observers until a
 * value is set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.GoToUrl

internal object GotoWebFactory : () -> MutableLiveData<GoToUrl> {
    override fun invoke(): MutableLiveData<GoToUrl> {
        return MutableLiveData()
    }
}
