package com.veldalin.jiuliao.message

import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.database.table.Session
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.start.StartFlow
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

/**
 * What the messaging tests share: a signed-in user connected to the IM stand-in, and a text
 * message from another user as the IM server would push it.
 */
object MessageFlow {

    /** Signs in a seed user (10001 by default) and connects it to IM as the app's start does. */
    fun signInAndConnect(mobile: String = "13800000001"): Session {
        StartFlow.prepare()
        val session = StartFlow.signIn(mobile)
        // Server side: the IM server accepts the token that the login handed out.
        RongIMClient.registerToken(session.imToken, session.userId.toString())
        RongCloudManager.startMessageConsumer()
        var connected = false
        RongCloudManager.connectRongCloudServerWithComplete({ connected = it }, true)
        StartFlow.waitUntil("the IM connection") { connected }
        return session
    }

    /** A text from [fromId] ([nickname]) to the signed-in user. */
    fun receiveText(fromId: Long, nickname: String, text: String) {
        val content = TextMessage.obtain(text)
        content.extra = JsonUtil.serializeAsString(RoomUserChatExtra(userId = fromId, senderId = fromId, nickname = nickname))
        val message = Message.obtain(fromId.toString(), Conversation.ConversationType.PRIVATE, content)
        message.senderUserId = fromId.toString()
        RongIMClient.deliverIncomingMessage(message)
    }
}
