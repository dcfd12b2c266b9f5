/*
 * Each invoke returns a new, empty LiveData for chat-up results, which holds no value until one is
 * set.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.ChatUpInfo

object ChatUpResultFactory : () -> MutableLiveData<ReactiveData<ChatUpInfo>> {
    override fun invoke() = MutableLiveData<ReactiveData<ChatUpInfo>>()
}
