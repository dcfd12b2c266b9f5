/*
 * Sends a group text message through the social service and acts on the validation result it
 * returns. On PASS the server's msgId is stored in the shared roomUserChatExtra, and the text is
 * relayed through RongCloudManager. On ONLY the local message is shown as sent and is not relayed.
 * The top-level sendMsgRequest wraps this with SendMsgFailure and then ClearMentionsAction.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.beans.SendMsgBean
import com.veldalin.jiuliao.common.bean.forms.SendGroupMsgForm
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.constant.ValidateResult
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.parseMsg
import com.veldalin.jiuliao.common.suger.request

import io.rong.imlib.model.Message

class SendMsgRequest(
    private val viewModel: GroupConversationViewModel,
    private val targetId: Long,
    private val content: String,
    private val mentionedUserIds: String?,
    private val localMsg: Message,
    private val newMessage: ChatParseMessage
) {

    suspend operator fun invoke() {
        val result = viewModel.socialService.groupSendMsg(
            SendGroupMsgForm(
                targetId,
                content,
                mentionedUserIds = mentionedUserIds
            )
        ).dataConvert(
            intArrayOf(1001, 1020, 1601, 1602, 1011)
        ).run {
            this as SendMsgBean
        }
        // The retry flag is cleared on any parsed response, before the result code is checked.
        // SendMsgFailure clears it in the same way on error.
        viewModel.retry = false
        // This is read before the asynchronous callback, which shadows result with its own send
        // outcome.
        val tipsInfo = result.tipsInfo
        when (result.resultCode) {
            ValidateResult.PASS -> {
                // This must be set before sendChatRoomMsg, because that call carries
                // roomUserChatExtra with the message.
                viewModel.roomUserChatExtra.msgId = result.msgId
                RongCloudManager.sendChatRoomMsg(
                    content,
                    targetId.toString(),
                    viewModel.roomUserChatExtra
                ) { result, newSentMsg ->
                    viewModel.lastSendContent = content
                    viewModel.lastSendTextTime = System.currentTimeMillis()
                    // The id assigned by the send is copied onto the placeholder localMsg, whether
                    // the send succeeded or failed.
                    localMsg.messageId = newSentMsg.messageId
                    if (!result) {
                        viewModel.sendMessageFail(newSentMsg.parseMsg(newMessage.mUUID), "RONG_CLOUD")
                    } else {
                        // The sent message is parsed with newMessage.mUUID before it is posted.
                        viewModel.msgData.value = newSentMsg.parseMsg(newMessage.mUUID)
                        if (tipsInfo != null) {
                            viewModel.scrollToBottomFlag.value = true
                        }
                    }
                }
            }
            // The local message is marked and posted without going through RongCloudManager. Any
            // other result code changes nothing.
            ValidateResult.ONLY -> {
                localMsg.sentStatus = Message.SentStatus.SENT
                viewModel.msgData.value = newMessage
            }
        }
    }
}

/**
 * Sends the group message; any failure is marked on the message and posted to sendMsgError.
 * Afterwards the mentions are cleared from the shared extra, so later messages carry none.
 */
internal suspend fun GroupConversationViewModel.sendMsgRequest(
    targetId: Long,
    content: String,
    mentionedUserIds: String?,
    localMsg: Message,
    newMessage: ChatParseMessage
) = request({
    SendMsgRequest(this, targetId, content, mentionedUserIds, localMsg, newMessage)()
}, {
    SendMsgFailure(this, newMessage)(it)
}, {
    ClearMentionsAction(this)()
})
