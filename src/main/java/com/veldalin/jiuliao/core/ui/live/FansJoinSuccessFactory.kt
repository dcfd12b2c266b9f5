/*
 * Each invocation returns a new, unset MutableLiveData<JoinFansResult>, so two calls never share
 * one holder.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.JoinFansResult

internal object FansJoinSuccessFactory : () -> MutableLiveData<JoinFansResult> {
    override fun invoke(): MutableLiveData<JoinFansResult> {
        return MutableLiveData()
    }

}
