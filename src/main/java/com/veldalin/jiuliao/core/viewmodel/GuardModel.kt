/*
 * Opens a guard through the social service, posts the outcome to openGuardResult and, on success,
 * sends the friend a private "Gift" custom message. Callers should set targetUserInfo before
 * openGuard, since sendGiftMessage stamps presentCash on it and sends no message while it is null.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.OpenGuardResult
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.forms.OpenGuardForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils

import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

import kotlinx.coroutines.launch

class GuardModel : BaseViewModel() {
    /**
     * 开通守护结果
     */
    val openGuardResult: MutableLiveData<ReactiveData<OpenGuardResult>> by lazy {
        MutableLiveData<ReactiveData<OpenGuardResult>>()
    }
    /**
     * 要送礼的那个用户信息
     */
    var targetUserInfo: RoomUserChatExtra? = null

    /**
     * Created on first use, so the service is built only when openGuard first runs.
     */
    private val socialService by lazy {
        Requests.create(SocialService::class.java)
    }
    /**
     * 开通守护
     */
    fun openGuard(form: OpenGuardForm, toastContent: String = "") {
        viewModelScope.launch {
            request({
                val json = socialService.openGuard(form)
                val result = json.dataConvert<OpenGuardResult>(intArrayOf(
                    1001
                    , 1011))

                    // The message goes out before the result is posted, so observers are notified
                    // only after sendGiftMessage returns.
                    sendGiftMessage(form.friendId,result)

                openGuardResult.value = result.convertRtData()
                // With the default empty toastContent, no toast is shown.
                if (toastContent.isNotEmpty()) {
                    ToastUtils.show(toastContent)
                }
            }, {
                // The failure branch posts the converted error and sends no gift message.
                openGuardResult.value = it.convertError()
            })
        }
    }

    private fun sendGiftMessage(friendId: Long, gift: OpenGuardResult) {
        // Opening a guard for oneself still posts the result; only the chat message is skipped.
        if (friendId == SessionUtils.getUserId()) {
            ToastUtils.show("不能给自己发消息")
            return
        }
        // Updates the held target user's object in place, so the message payload carries the new
        // presentCash.
        targetUserInfo?.targetUserObj?.let {
            it.presentCash = gift.presentCash
        }
        // 没有目标用户信息时不发送消息
        val targetUser = targetUserInfo ?: return
        val message = RongCloudManager.obtainCustomMessage(
            friendId.toString()
            , Conversation.ConversationType.PRIVATE
            , "Gift"
            , gift
        , targetUser)
        // The sender is set to the current session user and the status to SENDING before handing
        // off.
        message.senderUserId = SessionUtils.getUserId().toString()
        message.sentStatus = Message.SentStatus.SENDING
        RongCloudManager.sendCustomMessage(message)
    }
}
