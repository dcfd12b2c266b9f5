package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.suger.request
import io.rong.imlib.model.Message

/**
 * Sends the group message; any failure is posted to sendMsgError for observers.
 */
private suspend fun GroupConversationViewModel.sendMsgRequest(
    targetId: Long,
    content: String,
    mentionedUserIds: String,
    localMsg: Message,
    newMessage: ChatParseMessage
) = request({
    socialService.sendGroupMsg(targetId, content, mentionedUserIds)
}, {
    sendMsgError.value = it
}, {
})
