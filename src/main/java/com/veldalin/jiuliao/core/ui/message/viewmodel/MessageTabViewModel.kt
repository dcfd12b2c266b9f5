/*
 * Fetches the message tab's chat home data from the social service and publishes parts of it
 * through LiveData fields, and sends chat-up status changes back. chatRoom fills chatRoomData,
 * callMarkFlag and chatUpStatus from one response and sets basicQueryFinish in request's third
 * callback. updateChatUpStatus writes chatUpStatus only after its server call returns.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.beans.CallCloseBean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.veldalin.jiuliao.common.bean.beans.ChatRoomBean
import com.veldalin.jiuliao.common.bean.forms.ChatUpStatusForm
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.ToastUtils

import kotlinx.coroutines.launch

class MessageTabViewModel : BaseViewModel() {

    /**
     * Built by Requests on first use.
     */
    private val socialService: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }
    val chatRoomData: MutableLiveData<ChatRoomBean> by lazy {
        MutableLiveData<ChatRoomBean>()
    }
    val basicQueryFinish: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val callMarkFlag: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val contactsDotFlag: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val callCloseData: MutableLiveData<CallCloseBean> by lazy {
        MutableLiveData<CallCloseBean>()
    }
    val chatUpStatus: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    fun chatRoom() {
        viewModelScope.launch {
            request({
                val result = socialService.chatHome().dataConvert()
                chatRoomData.value = result
                callMarkFlag.value = result.callMark
                chatUpStatus.value = result.chatUpStatus
                // Only seeded while it has no value, so a repeated chatRoom call keeps whatever
                // value it already holds.
                if (contactsDotFlag.value == null) {
                    contactsDotFlag.value = result.intimateOnline//设置初始值
                }
            }, {}, {
                // Set from request's third callback, not from the success block above.
                basicQueryFinish.value = true
            })
        }
    }

    fun updateChatUpStatus(chatUpStatusBean: String) {
        viewModelScope.launch {
            request({
                socialService.chatUpStatus(ChatUpStatusForm(chatUpStatusBean)).dataConvert()
                // Assigned after dataConvert returns, so a failing call leaves the previous status
                // in place.
                chatUpStatus.value = chatUpStatusBean
            }, {
                // A ResponseError gets no toast here; any other error shows a generic network
                // message.
                if (it !is ResponseError) {
                    ToastUtils.show("网络异常，请重试~！")
                }
            })
        }
    }
}
