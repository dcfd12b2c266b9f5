/*
 * Stand-in for the app's backend: video match (SocialService social/friend/videoMatch paths).
 * Users who start matching wait in turn; the next one who starts is paired with the first who
 * waits, a video call between them is kept with the other calls ([CallHandlers.calls]), and both
 * are told by an IM command message (VideoMatchSuccess), as the server tells it.
 */
package com.veldalin.jiuliao.backend

import com.alibaba.fastjson.JSON
import com.veldalin.jiuliao.common.bean.message.ChatRoomCommandMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

object VideoMatchHandlers {

    /** The users who wait for a match, first come first. */
    val waiting = LinkedHashSet<Long>()

    fun register(r: Routes) {
        r.on("social/friend/videoMatch/start") { c -> start(c.me().userId); mapOf("expectedTime" to 30) }
        r.on("social/friend/videoMatch/cancel") { c ->
            val me = c.me()
            synchronized(waiting) { waiting.remove(me.userId) }
            null
        }
        // The caller of a match call sees no caller (userId 0): it calls; the other side is called.
        r.on("social/friend/videoMatch/callInfo") { c ->
            val me = c.me()
            val call = CallHandlers.calls[c.long("callId")]?.takeIf { me.userId == it.callerId || me.userId == it.receiverId }
                ?: throw BusiError(Codes.NOT_FOUND, "通话不存在")
            mapOf(
                "callType" to call.callType,
                "callerInfo" to if (me.userId == call.callerId) mapOf("userId" to 0) else user(c.store.user(call.callerId)),
                "receiverInfo" to user(c.store.user(call.receiverId)),
                "relationInfo" to mapOf("intimateLevel" to 0, "stranger" to !c.store.follows(call.receiverId, call.callerId)),
                "canceled" to if (call.state == "Cancel") "True" else "False",
                "cancelTime" to call.cancelTime
            )
        }
    }

    /**
     * [userId] starts matching: paired with the first other user who waits (who is called), or
     * waits itself. Returns the match call, if one was made.
     */
    fun start(userId: Long): NetCall? {
        val other = synchronized(waiting) {
            waiting.firstOrNull { it != userId }?.also { waiting.remove(it) } ?: run { waiting += userId; null }
        } ?: return null
        val call = synchronized(BackendStandIn.store) {
            NetCall(CallHandlers.nextCallId++, userId, other, "Video").also { CallHandlers.calls[it.callId] = it }
        }
        val context = mapOf("callId" to call.callId, "userIds" to listOf(userId, other))
        val data = JSON.toJSONString(listOf(mapOf("data" to mapOf("eventCode" to "VideoMatchSuccess", "context" to context))))
        val message = Message.obtain(userId.toString(), Conversation.ConversationType.PRIVATE, ChatRoomCommandMessage("VideoMatchSuccess", data))
        message.senderUserId = userId.toString()
        RongIMClient.deliverIncomingMessage(message)
        return call
    }

    private fun user(u: User): Map<String, Any?> = mapOf(
        "userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex
    )
}
