/*
 * Stand-in for the app's backend: one-to-one voice and video calls (SocialService netcall paths).
 * A call that another user places ([CallHandlers.place]) is told to the callee as the server tells
 * it, by an IM command message (NetCallReceive); the callee's answers change the call's state.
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

    fun register(r: Routes) {
        r.on("social/friend/netcall/callInfo") { c ->
            val call = call(c)
            mapOf(
                "callType" to call.callType,
                "callerInfo" to user(c.store.user(call.callerId)),
                "receiverInfo" to user(c.store.user(call.receiverId)),
                "relationInfo" to mapOf("intimateLevel" to 0, "stranger" to !c.store.follows(call.receiverId, call.callerId)),
                "canceled" to if (call.state == "Cancel") "True" else "False",
                "cancelTime" to call.cancelTime
            )
        }
        r.on("social/friend/netcall/accept") { c -> answer(c, "Accept"); null }
        r.on("social/friend/netcall/busy") { c -> answer(c, "Busy"); null }
        r.on("social/friend/netcall/cancel") { c ->
            val call = answer(c, "Cancel")
            call.cancelType = c.string("cancelType")
            call.cancelTime = System.currentTimeMillis()
            null
        }
        r.on("social/friend/netcall/hangUp") { c ->
            val call = answer(c, "HangUp")
            call.duration = c.long("duration")
            mapOf("duration" to call.duration, "billUserId" to call.callerId, "totalBeans" to 0, "presentCash" to "")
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
        val context = mapOf("callId" to call.callId, "callUserId" to callerId, "userIds" to listOf(callerId, receiverId))
        val data = JSON.toJSONString(listOf(mapOf("data" to mapOf("eventCode" to "NetCallReceive", "context" to context))))
        val message = Message.obtain(callerId.toString(), Conversation.ConversationType.PRIVATE, ChatRoomCommandMessage("NetCallReceive", data))
        message.senderUserId = callerId.toString()
        RongIMClient.deliverIncomingMessage(message)
        return call
    }

    private fun call(c: Call): NetCall = calls[c.long("callId")] ?: throw BusiError(Codes.NOT_FOUND, "通话不存在")

    /** Only the two sides of a call may answer it. */
    private fun answer(c: Call, state: String): NetCall {
        val call = call(c)
        side(c, call)
        call.state = state
        return call
    }

    private fun side(c: Call, call: NetCall) {
        val me = c.me()
        if (me.userId != call.callerId && me.userId != call.receiverId) throw BusiError(Codes.NOT_FOUND, "通话不存在")
    }

    private fun user(u: User): Map<String, Any?> = mapOf(
        "userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex
    )
}
