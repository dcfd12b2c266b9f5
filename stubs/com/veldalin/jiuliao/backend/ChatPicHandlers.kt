/*
 * Stand-in for the app's backend: pictures and stickers said in a chat (SocialService's
 * social/chat/sendPic and social/friend/family/sendPic; content is the picture's URL), recorded
 * with the texts, each given a msgId; the app then sends them through the IM.
 */
package com.veldalin.jiuliao.backend

import java.util.UUID

object ChatPicHandlers {

    fun register(r: Routes) {
        r.on("social/chat/sendPic") { c ->
            val me = c.me()
            val other = c.store.user(c.long("friendId"))
            val msg = ChatMessage(me.userId, other.userId, c.string("content"), UUID.randomUUID().toString())
            c.store.chatMessages.add(msg)
            MainPushHandlers.replied(me.userId, other.userId)
            answer(msg.msgId, me.beans)
        }
        r.on("social/friend/family/sendPic") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            val msgId = "g${family.familyId}-${family.messages.size + 1}"
            family.messages.add(ChatMessage(me.userId, family.familyId, c.string("content"), msgId))
            answer(msgId, me.beans)
        }
    }

    /** A picture costs nothing here: SendMsgBean with no charge and the sender's balance. */
    private fun answer(msgId: String, beans: Long) = mapOf(
        "consumeBeans" to 0L, "presentCash" to "", "receivedCash" to "", "useChatTicket" to "False",
        "expiredText" to "", "msgId" to msgId, "beans" to beans, "resultCode" to "Pass"
    )
}
