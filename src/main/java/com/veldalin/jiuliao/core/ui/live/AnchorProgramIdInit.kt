/*
 * Each invoke creates a new MutableLiveData of Long, empty until set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object AnchorProgramIdInit : Function0<MutableLiveData<Long>> {
    override fun invoke() = MutableLiveData<Long>()
}
