/*
 * Each invocation creates a separate, valueless LiveData for user-in-room info, so no two callers
 * share one.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.beans.UserInfoInRoom

internal object UnveilIdentityDataFactory : () -> MutableLiveData<UserInfoInRoom> {
    override fun invoke(): MutableLiveData<UserInfoInRoom> {
        return MutableLiveData()
    }

}
