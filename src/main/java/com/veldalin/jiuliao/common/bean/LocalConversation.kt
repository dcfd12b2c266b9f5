/*
 * Wraps an io.rong Conversation with display data (chat user, content type, content) and reads the
 * unread count, received time and target id straight from it. Identity rests on the target id
 * alone, so two wrappers for the same target are equal and hash alike whatever their other fields
 * hold.
 */
package com.veldalin.jiuliao.common.bean

import com.veldalin.jiuliao.common.constant.ConversionContentType

import io.rong.imlib.model.Conversation

/**
 * desc : 会话记录
 */
data class LocalConversation(
        var showUserInfo: ChatUser? = null, var conversation: Conversation = Conversation(),
        var contentType: ConversionContentType = ConversionContentType.NormalText, var content: Any? = null,
        var systemChat: Boolean = false
) {


    val unreadCount: Int
        get() = conversation.unreadMessageCount


    val recentTime: Long
        get() = conversation.receivedTime


    /**
     * A null target id becomes "", so equality and hashing never see null, and two conversations
     * without a target id count as equal.
     */
    val targetId: String
        get() = conversation.targetId ?: ""

    /**
     * 是否是系统消息会话
     */
    val systemMsg: Boolean
        get() = conversation.targetId == "systemNoticeSender" || (conversation.targetId == "praiseNoticeSender") || conversation.targetId == "friendNoticeSender"


    override fun hashCode(): Int {
        return targetId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is LocalConversation && targetId == other.targetId
    }

    companion object {
        const val TIME = "TIME"
        const val NICKNAME = "NICKNAME"
        const val UNREADCOUNT = "UNREADCOUNT"
    }

}
