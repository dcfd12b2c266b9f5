/*
 * Stand-in for the app's backend: video match (SocialService social/friend/videoMatch paths).
 * Users who start matching wait in turn; the next one who starts is paired with the first of the
 * other sex who waits, a video call between them is kept with the other calls
 * ([CallHandlers.calls]), and both are told by an IM command message (VideoMatchSuccess), as the
 * server tells it. Where more than one of the other sex waits, the one who starts is offered them
 * all (VideoMatchList) and chooses one (videoMatch/choose), who is then paired with them.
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
    /** The users offered to each who chooses (VideoMatchList). */
    private val offers = HashMap<Long, List<Long>>()
    /** The beans a minute of a match call, as a video call costs. */
    private const val BEANS = 40

    fun register(r: Routes) {
        r.on("social/friend/videoMatch/start") { c -> start(c.me().userId); mapOf("expectedTime" to 30) }
        r.on("social/friend/videoMatch/cancel") { c ->
            val me = c.me()
            synchronized(waiting) { waiting.remove(me.userId) }
            null
        }
        // The match page's info: who of the other sex waits now.
        r.on("social/friend/videoMatch/baseInfo") { c ->
            val me = c.me()
            val others = synchronized(waiting) { othersFor(me.userId) }.map { c.store.user(it) }
            mapOf("userId" to me.userId, "headPic" to me.headPic, "underContent" to "${others.size}人正在匹配",
                "friendList" to others.map { mapOf("age" to it.age().toString(), "city" to it.area, "headPic" to it.headPic) })
        }
        // The chosen user must be one offered to me and still waiting; a minute must be paid for.
        r.on("social/friend/videoMatch/choose") { c ->
            val me = c.me()
            val other = c.long("userId")
            if (other !in offers[me.userId].orEmpty() || other !in waiting) throw BusiError(Codes.BAD_REQUEST, "对方已离开")
            if (me.beans < BEANS) throw BusiError(Codes.BALANCE_NOT_ENOUGH, "九聊币不足")
            synchronized(waiting) { waiting.remove(other) }
            offers.remove(me.userId)
            pair(me.userId, other)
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
     * [userId] starts matching: paired with the user of the other sex who waits (who is called),
     * offered them all when more than one waits, or waits itself. Returns the match call, if one
     * was made.
     */
    fun start(userId: Long): NetCall? {
        val others = synchronized(waiting) { othersFor(userId).also { if (it.isEmpty()) waiting += userId } }
        if (others.size > 1) {
            offer(userId, others)
            return null
        }
        val other = others.firstOrNull()?.also { synchronized(waiting) { waiting.remove(it) } } ?: return null
        return pair(userId, other)
    }

    /** Who of the other sex than [userId] waits. */
    private fun othersFor(userId: Long): List<Long> {
        val store = BackendStandIn.store
        return waiting.filter { it != userId && store.user(it).sex != store.user(userId).sex }
    }

    /** [userId] is offered [others] to choose from, by IM (VideoMatchList). */
    private fun offer(userId: Long, others: List<Long>) {
        val me = synchronized(BackendStandIn.store) { offers[userId] = others; BackendStandIn.store.user(userId) }
        val infos = others.map { BackendStandIn.store.user(it) }.map { u ->
            val media = AccountHandlers.videoApplies[u.userId].orEmpty()
            mapOf("userId" to u.userId, "nickName" to u.nickname, "nickColor" to "", "headPic" to u.headPic, "age" to u.age(),
                "videoUrl" to (media["videoUrl"] ?: ""), "videoCover" to (media["videoCover"] ?: ""), "vip" to PayHandlers.vipOpened(u.userId))
        }
        val context = mapOf("userIds" to others, "beans" to BEANS, "minute" to me.beans / BEANS, "matchUserInfos" to infos)
        val data = JSON.toJSONString(listOf(mapOf("data" to mapOf("eventCode" to "VideoMatchList", "context" to context))))
        val message = Message.obtain("10000", Conversation.ConversationType.PRIVATE, ChatRoomCommandMessage("VideoMatchList", data))
        message.senderUserId = "10000"
        RongIMClient.deliverIncomingMessage(message)
    }

    /** A video call from [userId] to [other], told to both (VideoMatchSuccess). */
    private fun pair(userId: Long, other: Long): NetCall {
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
