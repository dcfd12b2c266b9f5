/*
 * Stand-in for the app's backend: one-to-one voice and video calls (SocialService netcall paths).
 * A call placed by the app (social/friend/netcall/create) or by another user ([CallHandlers.place])
 * is told to the callee as the server tells it, by an IM command message (NetCallReceive); each
 * side's answer ([CallHandlers.answer]: accept, refuse, cancel, busy, hang up) changes the call's
 * state and is told to the other side by IM (NetCallAccept, NetCallRefuse, NetCallCancel,
 * NetCallBusy, NetCallHangUp); a talk that ends asks each side to rate it (VideoRateContent). IM
 * messages reach only the user whose IM client runs here.
 */
package com.veldalin.jiuliao.backend

import com.alibaba.fastjson.JSON
import com.veldalin.jiuliao.common.bean.message.ChatRoomCommandMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/** One call: state Calling, then Accept, Cancel (with its cancelType), Busy or HangUp. */
class NetCall(val callId: Long, val callerId: Long, val receiverId: Long, val callType: String) {
    var state = "Calling"
    var cancelType = ""
    var cancelTime = 0L
    var duration = 0L
    val createTime = System.currentTimeMillis()
    /** The rating tag that a side chose after the call. */
    var comment = ""
}

object CallHandlers {

    val calls = LinkedHashMap<Long, NetCall>()
    /** Beans a minute, by call type. */
    val PRICES = mapOf("Voice" to 20L, "Video" to 40L)
    internal var nextCallId = 1L
    /** The tags that a side rates a call with after it. */
    private val GOOD_TAGS = listOf(mapOf("content" to "聊得很开心", "key" to "Happy"))
    private val BAD_TAGS = listOf(mapOf("content" to "画面不清晰", "key" to "Blur"))

    fun register(r: Routes) {
        r.on("social/friend/netcall/callInfo") { c -> info(c.store, call(c)) }
        // The signed-in user calls friendId: the caller pays, so a balance under a minute's price is refused.
        r.on("social/friend/netcall/create") { c ->
            val me = c.me()
            val friend = c.store.user(c.long("friendId"))
            val callType = c.string("callType")
            val price = PRICES[callType] ?: throw BusiError(Codes.BAD_REQUEST, "通话类型不存在")
            if (me.beans < price) throw BusiError(Codes.BALANCE_NOT_ENOUGH, "余额不足")
            info(c.store, place(me.userId, friend.userId, callType))
        }
        r.on("social/friend/netcall/accept") { c -> answer(c.me().userId, c.long("callId"), "Accept"); null }
        r.on("social/friend/netcall/busy") { c -> answer(c.me().userId, c.long("callId"), "Busy"); null }
        r.on("social/friend/netcall/cancel") { c -> answer(c.me().userId, c.long("callId"), "Cancel", c.string("cancelType")); null }
        r.on("social/friend/netcall/hangUp") { c ->
            val call = answer(c.me().userId, c.long("callId"), "HangUp", duration = c.long("duration"))
            mapOf("duration" to call.duration, "billUserId" to call.callerId, "totalBeans" to 0, "presentCash" to "", "discountName" to "")
        }
        // The price list of calling a user: one entry a call type that the picker offers.
        r.on("social/friend/netcall/price") { c ->
            c.me()
            val other = c.store.user(c.long("friendId"))
            val type = c.string("callType")
            val offered = if (type == "All") listOf("Voice", "Video") else listOf(type)
            mapOf("callType" to type, "beans" to PRICES.getValue(offered.first()), "priceList" to offered.map {
                mapOf(
                    "action" to "Call", "touchType" to "${it}Call",
                    "title" to "和${other.nickname}${if (it == "Video") "视频" else "语音"}通话",
                    "desc" to "${PRICES.getValue(it)}金币/分钟"
                )
            })
        }
        r.on("social/friend/netcall/saveComment") { c ->
            val call = call(c)
            side(c, call)
            call.comment = c.string("comment")
            null
        }
    }

    /** [callerId] calls [receiverId]: the call is kept and the callee's IM gets NetCallReceive. */
    fun place(callerId: Long, receiverId: Long, callType: String): NetCall {
        val call = synchronized(BackendStandIn.store) {
            NetCall(nextCallId++, callerId, receiverId, callType).also { calls[it.callId] = it }
        }
        push(receiverId, callerId, "NetCallReceive", receiveContext(call))
        return call
    }

    /**
     * [userId], one side of call [callId], answers it with [state] (Accept, Busy, Cancel with its
     * [cancelType], HangUp after [duration] seconds); the other side is told by IM. The app's
     * requests come here, and a test answers here for a user whose app doesn't run on this machine.
     */
    fun answer(userId: Long, callId: Long, state: String, cancelType: String = "", duration: Long = 0): NetCall {
        var connected = false
        val call = synchronized(BackendStandIn.store) {
            val call = calls[callId]?.takeIf { userId == it.callerId || userId == it.receiverId }
                ?: throw BusiError(Codes.NOT_FOUND, "通话不存在")
            connected = call.state == "Accept"
            call.state = state
            if (state == "Cancel") {
                call.cancelType = cancelType
                call.cancelTime = System.currentTimeMillis()
            }
            if (state == "HangUp") call.duration = duration
            call
        }
        val other = if (userId == call.callerId) call.receiverId else call.callerId
        when {
            state == "Accept" -> push(other, userId, "NetCallAccept", mapOf("callId" to callId, "startTime" to System.currentTimeMillis(),
                "billUserId" to call.callerId, "userIds" to listOf(call.callerId, call.receiverId), "discountName" to ""))
            state == "HangUp" -> push(other, userId, "NetCallHangUp", mapOf("duration" to call.duration, "billUserId" to call.callerId,
                "totalBeans" to 0, "presentCash" to "", "discountName" to ""))
            state == "Busy" -> push(other, userId, "NetCallBusy", receiveContext(call))
            cancelType == "Refuse" -> push(other, userId, "NetCallRefuse", receiveContext(call))
            else -> push(other, userId, "NetCallCancel", receiveContext(call))
        }
        // A talk that ends: each side is asked to rate it (VideoRateContent), the other side named.
        if (state == "HangUp" && connected) for ((side, rated) in listOf(call.callerId to call.receiverId, call.receiverId to call.callerId)) {
            val u = BackendStandIn.store.user(rated)
            push(side, rated, "VideoRateContent", mapOf("callId" to callId, "duration" to call.duration, "nickName" to u.nickname,
                "headPic" to u.headPic, "videoPic" to "", "good" to GOOD_TAGS, "bad" to BAD_TAGS))
        }
        return call
    }

    /** The call as NetCallBean: every field the app reads. */
    private fun info(store: Store, call: NetCall): Map<String, Any?> = mapOf(
        "callId" to call.callId,
        "callType" to call.callType,
        "callerInfo" to user(store.user(call.callerId)),
        "receiverInfo" to user(store.user(call.receiverId)),
        "relationInfo" to mapOf("intimateLevel" to 0, "stranger" to !store.follows(call.receiverId, call.callerId)),
        "beans" to PRICES.getValue(call.callType),
        "discountName" to "",
        "freeText" to "",
        "freeTimeLength" to 0,
        "canceled" to if (call.state == "Cancel") "True" else "False",
        "cancelTime" to call.cancelTime
    )

    private fun receiveContext(call: NetCall): Map<String, Any?> = mapOf("callId" to call.callId, "callUserId" to call.callerId,
        "userIds" to listOf(call.callerId, call.receiverId), "ticketCount" to 0, "discountName" to "")

    /** The server's IM command [eventCode] from [fromId] to [toId]: it is kept for [toId], there when they sign in. */
    fun push(toId: Long, fromId: Long, eventCode: String, context: Map<String, Any?>) {
        val data = JSON.toJSONString(listOf(mapOf("data" to mapOf("eventCode" to eventCode, "context" to context))))
        val message = Message.obtain(fromId.toString(), Conversation.ConversationType.PRIVATE, ChatRoomCommandMessage(eventCode, data))
        message.senderUserId = fromId.toString()
        RongIMClient.deliverIncomingMessage(toId.toString(), message)
    }

    private fun call(c: Call): NetCall = calls[c.long("callId")] ?: throw BusiError(Codes.NOT_FOUND, "通话不存在")

    private fun side(c: Call, call: NetCall) {
        val me = c.me()
        if (me.userId != call.callerId && me.userId != call.receiverId) throw BusiError(Codes.NOT_FOUND, "通话不存在")
    }

    private fun user(u: User): Map<String, Any?> = mapOf(
        "userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex
    )
}
