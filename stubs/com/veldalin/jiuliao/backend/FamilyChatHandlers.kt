/*
 * Stand-in for the app's backend: what a member does in the family's group chat besides text
 * (SocialService social/friend/family sendDice, sendFinger, sendPic, sendVoice, recallMessage,
 * signIn). Each said thing is kept with the family's messages and given a msgId, which the app
 * then sends through the IM; a recall reaches every member's IM as the server's recall notice.
 * The family's first member is its owner, who may recall anyone's message and open its voice room.
 */
package com.veldalin.jiuliao.backend

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.RecallNotificationMessage
import java.time.LocalDate
import java.util.UUID

object FamilyChatHandlers {

    /** What a day's family sign-in adds to the member's contribution. */
    const val SIGN_IN_CONTRIBUTION = 10L

    /** The day each member last signed in to a family: (family id, user id) to the date. */
    val signIns = HashMap<Pair<Long, Long>, LocalDate>()

    fun register(r: Routes) {
        // A dice roll or a finger guess (its result as content), a picture (its uploaded URL) and a
        // voice message (its uploaded URL) are kept like a text.
        for (kind in listOf("sendDice", "sendFinger", "sendPic", "sendVoice")) {
            r.on("social/friend/family/$kind") { c -> say(c) }
        }
        // A member takes back their own message; the owner may take back anyone's.
        r.on("social/friend/family/recallMessage") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            if (c.long("userId") != me.userId && !isOwner(family, me.userId)) throw BusiError(Codes.BAD_REQUEST, "只能撤回自己的消息")
            synchronized(family) { family.messages.removeIf { it.msgId == c.string("msgId") } }
            val notice = RecallNotificationMessage().apply { recallContent = "${me.nickname}撤回了一条消息" }
            val message = Message.obtain(family.familyId.toString(), Conversation.ConversationType.CHATROOM, notice)
            message.senderUserId = me.userId.toString()
            message.uId = c.string("rongMsgId")
            RongIMClient.deliverIncomingMessage(message)
            null
        }
        // Once a day a member signs in and adds to their contribution to the family.
        r.on("social/friend/family/signIn") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            if (me.userId !in family.memberIds) throw BusiError(Codes.BAD_REQUEST, "加入家族后才能签到")
            synchronized(signIns) {
                if (signIns[family.familyId to me.userId] == LocalDate.now()) throw BusiError(Codes.BAD_REQUEST, "今天已经签到过了")
                signIns[family.familyId to me.userId] = LocalDate.now()
            }
            synchronized(c.store) { family.contributions[me.userId] = (family.contributions[me.userId] ?: 0L) + SIGN_IN_CONTRIBUTION }
            mapOf("contribution" to SIGN_IN_CONTRIBUTION)
        }
    }

    fun isOwner(family: Family, userId: Long): Boolean = family.memberIds.firstOrNull() == userId

    /** Whether a member has yet to sign in today. */
    fun needSignIn(family: Family, userId: Long): Boolean =
        userId in family.memberIds && synchronized(signIns) { signIns[family.familyId to userId] } != LocalDate.now()

    private fun say(c: Call): Map<String, Any?> {
        val me = c.me()
        val family = c.store.family(c.long("familyId"))
        val msgId = "g${family.familyId}-${UUID.randomUUID()}"
        synchronized(family) { family.messages.add(ChatMessage(me.userId, family.familyId, c.string("content"), msgId)) }
        return mapOf(
            "consumeBeans" to 0L, "presentCash" to "", "receivedCash" to "", "useChatTicket" to "False", "expiredText" to "",
            "msgId" to msgId, "beans" to me.beans, "resultCode" to "Pass"
        )
    }
}
