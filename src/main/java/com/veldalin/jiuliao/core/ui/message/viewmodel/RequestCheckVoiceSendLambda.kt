/*
 * Registers a recorded voice message with the server, then rebuilds it as a chat-room voice
 * message and sends it through RongCloudManager. The server reply fills the model's
 * roomUserChatExtra before the message is assembled, so the outgoing extra carries the target user
 * data and msgId. However the send ends, the callback posts a message parsed with the local
 * message's UUID to msgData.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import android.net.Uri
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.forms.SendGroupMsgForm
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.parseMsg
import com.veldalin.jiuliao.common.utils.JsonUtil
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage

internal class RequestCheckVoiceSendLambda(private val parent: RequestCheckVoiceLambda) {
    suspend operator fun invoke() {
        val message = parent.localMessage.message
        // Returns without sending when the local content is not an HQVoiceMessage.
        val voice = message.content as? HQVoiceMessage ?: return
        val voiceDuration = voice.duration
        // The target id must parse as a number; for example "abc" returns here.
        val chatRoomId = message.targetId.toLongOrNull() ?: return
        val form = SendGroupMsgForm(chatRoomId, content = parent.content, duration = voiceDuration)

        val groupSendVoice = parent.model.socialService.groupSendVoice(form)
        // The listed integer codes are handed to dataConvert along with the response.
        val saveVoice = groupSendVoice.dataConvert(
            intArrayOf(
                1001,
                1020,
                1601,
                1602,
                1011
            )
        )


        // Reached only after dataConvert returns, so retry clears on this success path too.
        parent.model.retry = false
        //注入一些属性
        val roomUserChatExtra = parent.model.roomUserChatExtra
        val targetUserObj = TargetUserObj()
        parent.model.putValueToTargetUser(targetUserObj, saveVoice)
        roomUserChatExtra.targetUserObj = targetUserObj
        roomUserChatExtra.msgId = saveVoice.msgId

        //组装新的消息体
        val voiceMsg = HQVoiceMessage.obtain(voice.localPath, voiceDuration)
        // The media URL comes from the content string, while the local file path is kept.
        voiceMsg.mediaUrl = Uri.parse(StringHelper.getOssAudioUrl(parent.content))
        val chatContent = RongCloudManager.obtainVoiceMessage(
            chatRoomId.toString(),
            voiceMsg,
            Conversation.ConversationType.CHATROOM,
            roomUserChatExtra
        )
        val extra = hashMapOf("touchType" to "EnterFamily",
                "touchValue" to parent.model.targetRoomId.toString())
        RongCloudManager.sendMessage(
            chatContent,
            "[语音]",
            JsonUtil.serializeAsString(extra), object :
                IRongCallback.ISendMessageCallback {
                override fun onAttached(message: Message) {
                }

                override fun onSuccess(message: Message) {
                    // Success and error both post the same kind of update, parsed with the local
                    // message's UUID.
                    parent.model.msgData.postValue(message.parseMsg(parent.localMessage.mUUID))
                }

                override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                    parent.model.msgData.postValue(message.parseMsg(parent.localMessage.mUUID))
                }

            })

    }
}
