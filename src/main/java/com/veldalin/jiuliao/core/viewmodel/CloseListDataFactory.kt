/*
 * Each invoke returns a new, empty LiveData meant for a list of close-confidant entries.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.CloseConfidantBean

object CloseListDataFactory : () -> MutableLiveData<List<CloseConfidantBean>> {
    override fun invoke() = MutableLiveData<List<CloseConfidantBean>>()
}
