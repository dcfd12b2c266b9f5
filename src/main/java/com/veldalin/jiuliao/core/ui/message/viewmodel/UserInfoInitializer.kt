/*
 * Returns a new GroupUserInfo LiveData on each call, holding no value until the caller sets one.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.GroupUserInfo

object UserInfoInitializer : () -> MutableLiveData<GroupUserInfo> {
    override fun invoke(): MutableLiveData<GroupUserInfo> {
        return MutableLiveData<GroupUserInfo>()
    }
}
