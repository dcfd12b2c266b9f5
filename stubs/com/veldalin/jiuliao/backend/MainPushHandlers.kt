/*
 * Stand-in for the app's backend: what the server pushes to the main screens by IM and the paths
 * that answer those pushes: the fate-match red packets (user/redPacket/list; a reply to the sender
 * earns one and takes it off the list) and the gold expend popup (user/pay/goldExpend).
 */
package com.veldalin.jiuliao.backend

import com.alibaba.fastjson.JSON
import com.veldalin.jiuliao.common.bean.message.ChatRoomCommandMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/** A red packet that [friendId]'s fate match sent [userId]: a reply within [ttl] seconds of [sentAt] earns it. */
class FateRedPacket(val userId: Long, val friendId: Long, val ttl: Long, val sentAt: Long) {
    fun left(now: Long): Long = ttl - (now - sentAt) / 1000
}

object MainPushHandlers {

    val redPackets = ArrayList<FateRedPacket>()
    /** The gold expends pushed and not yet confirmed: user id to beans. */
    val goldExpends = HashMap<Long, Long>()

    fun register(r: Routes) {
        // The red packets still open for me, with the seconds left to reply.
        r.on("user/redPacket/list") { c ->
            val me = c.me()
            val now = System.currentTimeMillis()
            mapOf("redPacketList" to open(me.userId, now).map {
                val friend = c.store.user(it.friendId)
                mapOf("content" to "", "friendId" to friend.userId, "headPic" to friend.headPic, "nickname" to friend.nickname, "ttl" to it.left(now))
            }, "canQuickVoice" to QuickVoiceHandlers.voices.values.any { it.userId == me.userId && it.status == "Pass" })
        }
        // One of my quick replies, an empty one when I have none.
        r.on("social/user/quickReply/random") { c ->
            MessageHandlers.quickReplies[c.me().userId].orEmpty().randomOrNull() ?: mapOf("replyId" to 0, "content" to "")
        }
        // Confirming the expend that the server pushed: its beans leave the balance.
        r.on("user/pay/goldExpend") { c ->
            val me = c.me()
            val beans = goldExpends[me.userId] ?: throw BusiError(Codes.BAD_REQUEST, "没有待确认的消费")
            if (me.beans < beans) throw BusiError(Codes.BALANCE_NOT_ENOUGH, "九聊币不足")
            me.beans -= beans
            goldExpends.remove(me.userId)
            null
        }
    }

    fun open(userId: Long, now: Long) = redPackets.filter { it.userId == userId && it.left(now) > 0 }

    /** [userId] replied to [friendId]: the red packet from them is earned and leaves the list. */
    fun replied(userId: Long, friendId: Long) {
        redPackets.removeAll { it.userId == userId && it.friendId == friendId }
    }

    /** The server's fate match: [friendId] sends [userId] a red packet; the event FateMatch gives the count still open. */
    fun fateMatch(userId: Long, friendId: Long, ttl: Long) {
        val context = synchronized(BackendStandIn.store) {
            val now = System.currentTimeMillis()
            redPackets.add(FateRedPacket(userId, friendId, ttl, now))
            val friend = BackendStandIn.store.user(friendId)
            mapOf("friendId" to friendId, "nickname" to friend.nickname, "headPic" to friend.headPic, "content" to "",
                "redPacketTtl" to ttl, "redPacketCount" to open(userId, now).size, "redPacketCome" to true)
        }
        push(friendId, "FateMatch", context)
    }

    /** The server asks [userId] to confirm spending [beans]; the popup shows [title] and opens [touchType] after. */
    fun goldExpend(userId: Long, beans: Long, title: String, touchType: String = "", touchValue: String = "") {
        synchronized(BackendStandIn.store) { goldExpends[userId] = beans }
        push(userId, "GoldExpendPop", mapOf("title" to title, "touchType" to touchType, "touchValue" to touchValue, "picValue" to ""))
    }

    private fun push(senderId: Long, eventCode: String, context: Map<String, Any?>) {
        val data = JSON.toJSONString(listOf(mapOf("data" to mapOf("eventCode" to eventCode, "context" to context))))
        val message = Message.obtain(senderId.toString(), Conversation.ConversationType.PRIVATE, ChatRoomCommandMessage(eventCode, data))
        message.senderUserId = senderId.toString()
        RongIMClient.deliverIncomingMessage(message)
    }
}
