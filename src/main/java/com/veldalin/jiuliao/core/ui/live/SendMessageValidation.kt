/*
 * Sends a chat text to the service for a spam check tied to the current programId, then acts on
 * the returned result code. The text is sent as it is, a reworded copy is shown to the sender
 * alone, or the server's reworded text is sent instead.
 */
package com.veldalin.jiuliao.core.ui.live

import android.os.SystemClock
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.ValidateSpamResult
import com.veldalin.jiuliao.common.bean.forms.ValidateForm
import com.veldalin.jiuliao.common.constant.ValidateResult
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.utils.JsonUtil
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

internal suspend fun PlayerViewModel.validateAndSendMessage(msg: String) {
    val root = liveService.sendPubMessage(ValidateForm(msg, programId))
    val result = root.dataConvert<ValidateSpamResult>()
    // A null result, or a code other than these three, matches no branch, so nothing is sent and
    // mMessageSending is not changed here.
    when (result?.resultCode) {
        ValidateResult.PASS -> {
            realSendMessage(msg)
        }

        ValidateResult.ONLY -> {
            val content = result.newContent ?: msg
            mMessageSending.value = false
            mLastSendTime = SystemClock.elapsedRealtime()
            // Shown to the sender alone: a local chat room message that is not sent through the IM.
            val text = TextMessage.obtain(content)
            text.extra = JsonUtil.serializeAsString(RoomUserChatExtra())
            addCustomMsgData.value = Message.obtain(programId.toString(), Conversation.ConversationType.CHATROOM, text)
        }

        ValidateResult.RESEND -> {
            // If newContent is null, no text is sent.
            result.newContent?.let {
                realSendMessage(it)
            }
        }
    }
}
