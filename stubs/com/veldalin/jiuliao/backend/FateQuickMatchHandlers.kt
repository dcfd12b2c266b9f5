/*
 * Stand-in for the app's backend: the fate quick match. The server matches a user with another
 * ([push]) and tells it by IM (FateQuickMatch): who, the quick chat to send them, until when, and
 * how many matches wait for a reply. A message through social/chat/sendMsg that carries the
 * match's fateId, sent to that user in time, answers it ([replied]).
 */
package com.veldalin.jiuliao.backend

import com.alibaba.fastjson.JSON
import com.veldalin.jiuliao.common.bean.message.ChatRoomCommandMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.util.UUID

/** A match of [userId] with [friendId], open for a reply until [expTime]. */
class QuickFate(val fateId: String, val userId: Long, val friendId: Long, val expTime: Long, val quickChat: String) {
    var replied = false
}

object FateQuickMatchHandlers {

    val fates = ArrayList<QuickFate>()

    /** The server matches [userId] with [friendId], who waits [ttl] seconds for a reply. */
    fun push(userId: Long, friendId: Long, ttl: Long): QuickFate {
        val (fate, context) = synchronized(BackendStandIn.store) {
            val friend = BackendStandIn.store.user(friendId)
            val fate = QuickFate(UUID.randomUUID().toString(), userId, friendId, System.currentTimeMillis() + ttl * 1000, "你好，${friend.nickname}")
            fates.add(fate)
            fate to mapOf("userInfo" to AnonymousVoiceHandlers.roomUser(BackendStandIn.store, friend, userId), "fateId" to fate.fateId,
                "expTime" to fate.expTime, "quickChat" to fate.quickChat, "noReplyNum" to waiting(userId).size)
        }
        val data = JSON.toJSONString(listOf(mapOf("data" to mapOf("eventCode" to "FateQuickMatch", "context" to context))))
        val message = Message.obtain(friendId.toString(), Conversation.ConversationType.PRIVATE, ChatRoomCommandMessage("FateQuickMatch", data))
        message.senderUserId = friendId.toString()
        RongIMClient.deliverIncomingMessage(message)
        return fate
    }

    /** The matches of [userId] still waiting for a reply. */
    private fun waiting(userId: Long) = fates.filter { it.userId == userId && !it.replied && it.expTime > System.currentTimeMillis() }

    /** [userId] sent [friendId] a message with [fateId]: that match, if still open, is answered. */
    fun replied(userId: Long, friendId: Long, fateId: String) {
        waiting(userId).firstOrNull { it.fateId == fateId && it.friendId == friendId }?.replied = true
    }
}
