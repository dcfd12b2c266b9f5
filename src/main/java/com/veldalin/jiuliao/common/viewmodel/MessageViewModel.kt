/*
 * Keeps private-chat unread counts and conversation settings in step with the IM client. ready()
 * registers handlers so that every private message or unread notice refreshes unreadMsgCount
 * through RongCloudManager. The other methods call RongIMClient directly: one loads blocked
 * conversations into GlobalDataPool, one pins or unpins a conversation, and RongCloudManager
 * inserts a simulated red packet message.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.FateMatchBean
import com.veldalin.jiuliao.common.bean.beans.UnReadBean
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.manager.GlobalDataPool
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

/**
 * 私聊消息：未读数、免打扰会话、置顶、缘分匹配的红包提醒
 */
class MessageViewModel : BaseViewModel() {

    /** 私聊未读消息数 */
    val unreadMsgCount = MutableLiveData<Int>()

    /** 收到私聊消息或未读通知时刷新未读数；重复调用先移除本对象注册过的 */
    fun ready() {
        MessageProcessor.removeProcessors(this)
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.PrivateMessageProcess {
            override fun process(data: ChatParseMessage) {
                // The message content is not used; every private message triggers a fresh count.
                getUnreadCount()
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.UnReadProcessor {
            override fun process(data: UnReadBean) {
                getUnreadCount()
            }
        })
    }

    fun getUnreadCount() {
        // postValue is used because the count arrives in a callback, and postValue works from any
        // thread.
        RongCloudManager.getPrivateMessageCount { unreadMsgCount.postValue(it) }
    }

    /** 免打扰的会话，收到其消息时不振动、不弹窗 */
    fun getBlockedConversationList() {
        RongIMClient.getInstance().getBlockedConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(list: List<Conversation>?) {
                // Replaces the whole block list with the target ids; a null list gives an empty
                // list.
                GlobalDataPool.blockList = list.orEmpty().map { it.targetId }.toMutableList()
            }

            // On error the previous block list is left as it was.
            override fun onError(errorCode: RongIMClient.ErrorCode?) {
            }
        }, Conversation.ConversationType.PRIVATE)
    }

    /** 私聊会话置顶 */
    fun setConversationTop(targetId: String, top: Boolean) {
        // Passes no callback, so success or failure of the pin is not reported.
        RongIMClient.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, targetId, top, null)
    }

    /** 缘分匹配的红包提醒，作为系统消息插入与对方的私聊 */
    fun doRedPacketAction(data: FateMatchBean) {
        // The friend id fills both of the first two arguments, whereas the call-record message in
        // PhoneCallViewModel passes the user's own id first; the bean travels as the payload under
        // the Red_Packet tag.
        RongCloudManager.sendSimulateMessage(
            data.friendId.toString(),
            data.friendId.toString(),
            null,
            Conversation.ConversationType.PRIVATE,
            "Red_Packet",
            data
        )
    }
}
