/*
 * Produces a new, empty MutableLiveData for a ChatUser each time it is invoked.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.ChatUser

internal object TargetUserBeanFactory : () -> MutableLiveData<ChatUser> {

    override fun invoke() = MutableLiveData<ChatUser>()
}
