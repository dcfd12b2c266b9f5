/*
 * Stand-in for the app's backend: the headlines (头条). The server makes a headline of something a
 * user did, keeps it in Store.headlines (newest first; social/friend/home/headlineMsgList and
 * social/friend/home/headlineMsg answer from there) and pushes it to the app by IM, as a Tips
 * command whose display is HomeHeadLine.
 */
package com.veldalin.jiuliao.backend

import com.alibaba.fastjson.JSON
import com.veldalin.jiuliao.common.bean.message.ChatRoomCommandMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.text.SimpleDateFormat
import java.util.Date

object HeadlineHandlers {

    fun register(r: Routes) {
        r.on("social/friend/home/headlineMsg") { c ->
            c.me()
            mapOf("msgList" to c.store.headlines.toList(), "topList" to emptyList<String>(), "ruleUrl" to "")
        }
    }

    /**
     * The server's headline: [userId] did [what]; a tap on it opens [touchType] with [touchValue]
     * (AppHelper.openTouch), none when null.
     */
    fun headline(userId: Long, what: String, touchType: String? = null, touchValue: String = "") {
        val data = synchronized(BackendStandIn.store) {
            val user = BackendStandIn.store.user(userId)
            val tpl = mapOf("textTpl" to "{nickname} $what", "textParams" to mapOf("nickname" to user.nickname),
                "textTouch" to touchType, "touchValue" to touchValue, "touchList" to emptyList<Any>(), "showType" to "Both",
                "display" to "HomeHeadLine", "friendId" to userId,
                "context" to mapOf("insert" to false, "seconds" to 0, "msgId" to "", "bgPicV2" to "", "headPic" to user.headPic,
                    "createTime" to SimpleDateFormat("HH:mm").format(Date())))
            JSON.toJSONString(mapOf("data" to tpl)).also { BackendStandIn.store.headlines.add(0, it) }
        }
        val message = Message.obtain(userId.toString(), Conversation.ConversationType.PRIVATE, ChatRoomCommandMessage("Tips", "[$data]"))
        message.senderUserId = userId.toString()
        RongIMClient.deliverIncomingMessage(message)
    }
}
