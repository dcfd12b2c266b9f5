/*
 * Stand-in for the app's backend: anonymous voice (the SocialService paths under
 * social/friend/avoice) and the balance check before it (social/gift/checkBeans). A user who
 * starts matching waits; the next one who starts is connected with the first who waits. For one
 * who waits the server also invites another user ([invite], the IM event AnonyVoiceInvite);
 * accepting connects the two. Both hear of the connection by IM (AnonyVoiceConnect); in the call
 * either side may show itself (openIdentify), see who the other is (unveilIdentity,
 * [UNVEILS_A_DAY] times a day) or hang up.
 * The IM stand-in runs the app's client alone: what the server would tell the other side of a
 * request that the app makes has no client here and is not sent.
 */
package com.veldalin.jiuliao.backend

import com.alibaba.fastjson.JSON
import com.veldalin.jiuliao.common.bean.message.ChatRoomCommandMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.time.LocalDate
import java.util.UUID

/** One anonymous call between the user who waited ([inviterId]) and the one who joined. */
class AnonymousCall(val callId: Long, val inviterId: Long, val receiverId: Long) {
    val startTime = System.currentTimeMillis()
    var ended = false
    /** Who showed themselves in the call. */
    val opened = HashSet<Long>()

    fun other(userId: Long) = if (userId == inviterId) receiverId else inviterId
}

object AnonymousVoiceHandlers {

    /** The beans a user must hold to match: a minute of a voice call. */
    private const val PRICE = 20L
    private const val UNVEILS_A_DAY = 3

    /** Who waits for a match: user id to the time they started. */
    val matching = LinkedHashMap<Long, Long>()
    /** Open invitations: the invited user to the one who waits. */
    val invites = HashMap<Long, Long>()
    val calls = LinkedHashMap<Long, AnonymousCall>()
    /** The days of each user's unveils, one entry an unveil. */
    private val unveils = HashMap<Long, MutableList<LocalDate>>()
    private var nextCallId = 1L

    fun register(r: Routes) {
        r.on("social/gift/checkBeans") { c ->
            val me = c.me()
            mapOf("beans" to me.beans, "hasEnoughBeans" to if (me.beans >= PRICE) "True" else "False")
        }
        r.on("social/friend/avoice/home") { c ->
            mapOf("waitingSeconds" to (matching[c.me().userId]?.let { (System.currentTimeMillis() - it) / 1000 } ?: 0L))
        }
        r.on("social/friend/avoice/startMatch") { c ->
            val me = c.me()
            if (me.beans < PRICE) throw BusiError(Codes.BALANCE_NOT_ENOUGH, "九聊币不足")
            val other = matching.keys.firstOrNull { it != me.userId }
            if (other == null) matching.putIfAbsent(me.userId, System.currentTimeMillis()) else connect(other, me.userId)
            null
        }
        r.on("social/friend/avoice/cancelMatch") { c ->
            val me = c.me().userId
            matching.remove(me)
            invites.values.removeAll { it == me }
            null
        }
        r.on("social/friend/avoice/accept") { c ->
            val me = c.me().userId
            val inviter = c.long("inviteUserId")
            if (invites[me] != inviter || inviter !in matching) throw BusiError(Codes.BAD_REQUEST, "邀请已失效")
            connect(inviter, me)
            null
        }
        r.on("social/friend/avoice/reject") { c ->
            invites.remove(c.me().userId, c.long("inviteUserId"))
            null
        }
        r.on("social/friend/avoice/hangUp") { c ->
            val call = call(c)
            call.ended = true
            mapOf("duration" to (System.currentTimeMillis() - call.startTime) / 1000)
        }
        r.on("social/friend/avoice/openIdentify") { c ->
            val me = c.me()
            call(c).opened += me.userId
            roomUser(c.store, me, me.userId)
        }
        r.on("social/friend/avoice/unveilIdentity") { c ->
            val me = c.me()
            val call = call(c)
            if (unveilsLeft(me.userId) <= 0) throw BusiError(Codes.BAD_REQUEST, "今天的揭晓次数已用完")
            unveils.getOrPut(me.userId) { mutableListOf() } += LocalDate.now()
            roomUser(c.store, c.store.user(call.other(me.userId)), me.userId)
        }
    }

    /** The server invites [inviteeId] to talk with [inviterId], who waits for a match from now on if not yet. */
    fun invite(inviterId: Long, inviteeId: Long) {
        val context = synchronized(BackendStandIn.store) {
            matching.putIfAbsent(inviterId, System.currentTimeMillis())
            invites[inviteeId] = inviterId
            val inviter = BackendStandIn.store.user(inviterId)
            val who = if (inviter.sex == "Male") "男生" else "女生"
            mapOf("inviteUserId" to inviterId, "inviteTime" to System.currentTimeMillis(),
                "pushContent" to "一位${inviter.age()}岁的${who}邀请你匿名语音", "pushTitle" to "匿名语音")
        }
        push("AnonyVoiceInvite", context)
    }

    private fun unveilsLeft(userId: Long) = UNVEILS_A_DAY - unveils[userId].orEmpty().count { it == LocalDate.now() }

    /** The two leave the match and their invitations; the call is kept and both are told. */
    private fun connect(inviterId: Long, receiverId: Long) {
        val ids = listOf(inviterId, receiverId)
        ids.forEach { matching.remove(it) }
        invites.entries.removeAll { it.key in ids || it.value in ids }
        val call = AnonymousCall(nextCallId++, inviterId, receiverId).also { calls[it.callId] = it }
        push("AnonyVoiceConnect", mapOf("callId" to call.callId, "duration" to 0, "channelId" to "avoice_${call.callId}", "userIds" to ids,
            "userData" to ids.associate { it.toString() to mapOf("surplusTimes" to unveilsLeft(it), "token" to UUID.randomUUID().toString()) }))
    }

    private fun call(c: Call): AnonymousCall {
        val me = c.me().userId
        return calls[c.long("callId")]?.takeIf { !it.ended && (me == it.inviterId || me == it.receiverId) }
            ?: throw BusiError(Codes.NOT_FOUND, "通话不存在")
    }

    /** A user as the app's UserInfoInRoom reads one, seen by [viewerId]. */
    internal fun roomUser(s: Store, u: User, viewerId: Long): Map<String, Any?> = mapOf(
        "userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex, "age" to u.age(),
        "city" to u.area, "mySign" to u.mySign, "follow" to s.follows(viewerId, u.userId),
        "showHomePage" to (viewerId != u.userId), "showPrivateChat" to (viewerId != u.userId)
    )

    /** An event from the system account, as the IM server pushes it. */
    private fun push(eventCode: String, context: Map<String, Any?>) {
        val data = JSON.toJSONString(listOf(mapOf("data" to mapOf("eventCode" to eventCode, "context" to context))))
        val message = Message.obtain("10000", Conversation.ConversationType.PRIVATE, ChatRoomCommandMessage(eventCode, data))
        message.senderUserId = "10000"
        RongIMClient.deliverIncomingMessage(message)
    }
}
