/*
 * Backs a private chat with one target user. Its id must be put into targetIdData first:
 * queryBasic, getMessageList and sendMeme return quietly while it is unset, while sendMsg takes
 * its own target id. queryBasic fetches both users' info and the intimacy, and getMessageList
 * reads local history from the Rong SDK. Both send methods pass the content through the server,
 * save the returned balance, and only then send through RongCloudManager. Sent messages come back
 * through msgData, and failures in the request block come back through sendMsgError.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.veldalin.jiuliao.common.bean.beans.ConversationBasicBean
import com.veldalin.jiuliao.common.bean.beans.IntimateBean
import com.veldalin.jiuliao.common.bean.beans.LiveGiftDto
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.SingleInternetMeme
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.bean.forms.SendMsgForm
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.parseMsg
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.BalanceUtils
import com.veldalin.jiuliao.common.utils.RongMessageUtils

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

import kotlinx.coroutines.launch

/**
 * 私聊页：双方信息、历史消息、发送文字消息
 */
class PrivateConversationViewModel : BaseViewModel() {

    private val socialService: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }

    /**
     * 对方的id
     */
    val targetIdData: MutableLiveData<Long> by lazy {
        MutableLiveData<Long>()
    }

    /**
     * 私聊页的双方信息
     */
    val basicBean: MutableLiveData<ConversationBasicBean> by lazy {
        MutableLiveData<ConversationBasicBean>()
    }

    /**
     * 与对方的亲密度
     */
    val intimateData: MutableLiveData<IntimateBean> by lazy {
        MutableLiveData<IntimateBean>()
    }

    /**
     * 需要赠送的礼物（情侣空间的任务礼物）
     */
    val needSendGiftData: MutableLiveData<LiveGiftDto> by lazy {
        MutableLiveData<LiveGiftDto>()
    }

    /**
     * 历史消息，最新的排在最后
     */
    val messageListData: MutableLiveData<List<ChatParseMessage>> by lazy {
        MutableLiveData<List<ChatParseMessage>>()
    }

    /**
     * 发送或收到的一条消息
     */
    val msgData: MutableLiveData<ChatParseMessage> by lazy {
        MutableLiveData<ChatParseMessage>()
    }

    val sendMsgError: MutableLiveData<Throwable> by lazy {
        MutableLiveData<Throwable>()
    }

    fun queryBasic() {
        // With no target id yet, no request is made.
        val targetId = targetIdData.value ?: return
        viewModelScope.launch {
            request({
                val result = socialService.chatBasic(FriendIdForm(targetId)).dataConvert()
                // intimateData is set before basicBean, so basicBean observers find the intimacy
                // already updated.
                intimateData.value = result.intimate
                basicBean.value = result
            })
        }
    }

    /**
     * 本地的历史消息
     */
    fun getMessageList() {
        val targetId = targetIdData.value ?: return
        // Asks for 50 messages of the private conversation, passing the target id as a string.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId.toString(), -1, 50,
                object : RongIMClient.ResultCallback<List<Message>>() {
                    override fun onSuccess(list: List<Message>?) {
                        // Each SDK message is converted first, then kept only if it can be shown,
                        // then the list is reversed so the newest ends up last, as messageListData
                        // expects.
                        messageListData.value = list.orEmpty().map { RongMessageUtils.msg2BusinessMsg(it) }
                                .filter { RongMessageUtils.msgCanShowInList(it) }
                                .reversed()
                        // Unread status is cleared only after the history loads; on error it is
                        // left as it is.
                        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId.toString(), null)
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        RongCloudManager.handleErrorCode(errorCode, "getHistoryMessages")
                    }
                })
    }

    /**
     * 发送表情：像发图片一样先经服务端（sendPic，内容为表情地址）校验，通过后再发融云的动画表情消息
     */
    fun sendMeme(meme: SingleInternetMeme) {
        val targetId = targetIdData.value ?: return
        // An empty webp address falls back to the gif one, e.g. webp "" with a gif set sends the
        // gif address.
        val url = if (meme.thumb.webp.isNotEmpty()) meme.thumb.webp else meme.thumb.gif
        val friend = basicBean.value?.friendUser
        // Built before the coroutine starts, so the friend's name and avatar are those loaded at
        // call time; before queryBasic has finished they are empty strings.
        val localUser = RongMessageUtils.defaultLocalUser().apply {
            targetUserObj = TargetUserObj().apply {
                userId = targetId
                nickname = friend?.nickname ?: ""
                headPic = friend?.headPic ?: ""
            }
        }
        viewModelScope.launch {
            request({
                val result = socialService.sendPic(SendMsgForm(targetId, url)).dataConvert(intArrayOf(1001, 1020, 1011))
                BalanceUtils.saveBalance(result.beans)
                // The server's message id goes onto the sender extra before the Rong message is
                // built from it.
                localUser.msgId = result.msgId
                val message = RongCloudManager.obtainCustomMessage(targetId.toString(), Conversation.ConversationType.PRIVATE,
                        "Expression_Image", meme, localUser)
                RongCloudManager.sendMessage(message, "[动画表情]", null, object : IRongCallback.ISendMessageCallback {
                    override fun onAttached(p0: Message?) {
                    }

                    override fun onSuccess(p0: Message?) {
                        p0?.let { msgData.value = it.parseMsg() }
                    }

                    override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {
                        // A failed send still reaches msgData, so the message shows in the list
                        // like a sent one.
                        p0?.let { msgData.value = it.parseMsg() }
                    }
                })
            }, {
                // If the server check throws, the Rong send after it is skipped and the error ends
                // up here.
                sendMsgError.value = it
            })
        }
    }

    /**
     * 先经服务端校验（扣费、敏感词），通过后再发融云消息
     */
    fun sendMsg(targetId: Long, content: String, localUser: RoomUserChatExtra,
                callback: IRongCallback.ISendMessageCallback? = null,
                message: Message = RongCloudManager.obtainTextMessage(content, targetId.toString(), localUser),
                quickReplyId: Int? = null, fateId: String? = null) {
        // When no message is passed, the default one is built from content and localUser at call
        // time, before the server check; quickReplyId and fateId go only into the server form.
        viewModelScope.launch {
            request({
                val result = socialService.sendMsg(SendMsgForm(targetId, content, fateId = fateId, quickReplyId = quickReplyId))
                        .dataConvert(intArrayOf(1001))
                BalanceUtils.saveBalance(result.beans)
                RongCloudManager.sendMessage(message, content, null, object : IRongCallback.ISendMessageCallback {
                    override fun onAttached(p0: Message?) {
                        callback?.onAttached(p0)
                    }

                    override fun onSuccess(p0: Message?) {
                        // msgData is set before the caller's callback runs.
                        p0?.let { msgData.value = it.parseMsg() }
                        callback?.onSuccess(p0)
                    }

                    override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {
                        // Unlike in sendMeme, a failed send does not reach msgData; only the
                        // caller's callback hears of it.
                        callback?.onError(p0, p1)
                    }
                })
            }, {
                // As in sendMeme, a server rejection or a thrown error ends up here.
                sendMsgError.value = it
            })
        }
    }
}
