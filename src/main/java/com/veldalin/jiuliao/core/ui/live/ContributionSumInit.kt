/*
 * Each invoke returns a fresh MutableLiveData of Long with no value set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object ContributionSumInit : Function0<MutableLiveData<Long>> {
    override fun invoke() = MutableLiveData<Long>()
}
