/*
 * Posts a chat-up for the home page's user, publishes the converted result, sets accostStatus to
 * animation, then sends the accost message; the second callback publishes the converted error
 * instead.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

fun HomePageViewModel.sayHello() {
    viewModelScope.launch {
        request({
            // Without a loaded userId the block returns early, so nothing is sent.
            val targetUserId = homeInfoBean.value?.userId ?: return@request
            val root = socialService.chatUp(FriendIdForm(targetUserId))
            val data = root.dataConvert(intArrayOf(1001, 1011))
            chatUpResult.value = data.convertRtData()
            accostStatus.value = animation
            //发送消息
            sendAccostMessage(data)
        }, {
            chatUpResult.value = it.convertError()
        })
    }
}
