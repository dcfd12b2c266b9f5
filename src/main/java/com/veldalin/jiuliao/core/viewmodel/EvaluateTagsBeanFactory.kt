/*
 * Each invoke returns a new, empty LiveData for an EvaluateTags value, unset until written.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.EvaluateTags

object EvaluateTagsBeanFactory : () -> MutableLiveData<EvaluateTags> {
    override fun invoke() = MutableLiveData<EvaluateTags>()
}
