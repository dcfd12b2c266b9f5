/*
 * Sends a private-chat picture in three steps: the local file is uploaded through
 * OssUpLoadManager, the returned key is checked and charged through socialService.sendPic, and
 * only then is a RongCloud image message sent. Results and failures reach the UI through msgData,
 * sendMsgError and balanceNotEnoughFlag. mRoomUserChatExtra must be set before sendPictureMessage
 * is called, otherwise it returns without doing anything. Any failure on the way is routed to
 * sendMessageFail, which marks the message FAILED, records where it failed in its extra, and
 * stores it locally.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.SendMsgBean
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.forms.SendMsgForm
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.manager.aliyunoss.OssUpLoadManager
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.parseMsg
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.BalanceUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import kotlinx.coroutines.launch

class CommonSendMsgViewModel : BaseViewModel() {

    companion object {
    }

    private val socialService by lazy {
        Requests.create(SocialService::class.java)
    }
    /**
     * 发送消息后的结果
     */
    val msgData by lazy {
        MutableLiveData<ChatParseMessage>()
    }

    val sendMsgError by lazy {
        MutableLiveData<Throwable>()
    }

    //余额不足后的通知
    val balanceNotEnoughFlag by lazy {
        MutableLiveData<Long>()
    }

    /**
     * The pending message is built with an empty remote content and messageId 0. Because of that
     * id, a failure before RongCloud stores the message goes to insertErrorMessage instead of
     * updateMessageExtra.
     */
    fun sendPictureMessage(localPic: String, sourceType: String? = null) {
        val imageMessage = RongCloudManager.obtainImageMessage(
            getCurrentTargetUser().userId.toString(),
            localPic, "", Conversation.ConversationType.PRIVATE, mRoomUserChatExtra
                ?: return
        )
        imageMessage.senderUserId = SessionUtils.getUserId().toString()
        imageMessage.sentStatus = Message.SentStatus.SENDING
        imageMessage.messageId = 0
        imageMessage.sentTime = System.currentTimeMillis()
        val chatMessage = imageMessage.parseMsg()
        // Returns silently if the image has no local path, so nothing is uploaded and no failure
        // is reported.
        val uri = (imageMessage.content as ImageMessage).localUri.path ?: return

        // Code 1 is treated as success; a successful upload with an empty key list returns without
        // sending or marking a failure.
        OssUpLoadManager.uploadFiles(mutableListOf(uri), "user/message") { code, list ->
            if (code == 1) {
                val key = list?.firstOrNull() ?: return@uploadFiles
                requestCheckPic(chatMessage, key, sourceType)
            } else {
                ToastUtils.show("发送失败了")
                sendMessageFail(chatMessage, "WEB")
            }
        }
    }

    /**
     * Runs on viewModelScope, so the request is cancelled with the ViewModel; content is the
     * uploaded file key, not the local path.
     */
    private fun requestCheckPic(imageMessage: ChatParseMessage, content: String, sourceType: String? = null) {
        viewModelScope.launch {
            request({
                // The extra is checked again because it may have been cleared after the upload
                // started; in that case nothing is posted at all.
                if (mRoomUserChatExtra == null) {
                    logger("mRoomUserChatExtra 没赋值 不再执行下去")
                    return@request
                }
                val toUid = imageMessage.targetId.toLong()
                val result = socialService.sendPic(
                    SendMsgForm(
                        toUid,
                        content,
                        sourceType = sourceType
                    )
                ).dataConvert(intArrayOf(1001, 1020, 1011))
                val localImage = imageMessage.message.content as ImageMessage

                val targetUserObj = getCurrentTargetUser()

                // The charge details from the server are copied onto the target user before the
                // extra is handed to the formal message, so that message carries them.
                mRoomUserChatExtra?.let { extra ->
                    putValueToTargetUser(targetUserObj, result)
                    extra.targetUserObj = targetUserObj
                    //只有当发送成功后才发融云正式消息
                    val msg = RongCloudManager.obtainImageMessage(
                        toUid.toString(),
                        localImage.localUri.path ?: "", content, Conversation.ConversationType.PRIVATE,
                        mRoomUserChatExtra!!
                    )

                    BalanceUtils.saveBalance(result.beans)
                    val hashMap = HashMap<String, String>()
                    hashMap["touchType"] = "PrivateChat"
                    hashMap["touchValue"] = SessionUtils.getUserId().toString()
                    // The push extra is a JSON map with touchType PrivateChat and touchValue set
                    // to the sender's own user id.
                    RongCloudManager.sendMessage(msg, "[图片]", JsonUtil.serializeAsString(hashMap), object : IRongCallback.ISendMessageCallback {
                        override fun onSuccess(message: Message) {
                            msgData.postValue(message.parseMsg(imageMessage.mUUID))
                        }

                        // Posts the message twice: once through sendMessageFail, marked FAILED
                        // with type RONG_CLOUD, then again as returned by RongCloud.
                        override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                            sendMessageFail(message.parseMsg(imageMessage.mUUID), "RONG_CLOUD")
                            msgData.postValue(message.parseMsg(imageMessage.mUUID))
                        }

                        override fun onAttached(message: Message) {
                        }
                    })
                }
            }, {
                // Any exception thrown inside the request block, including a business error from
                // dataConvert, ends here, and the message is failed with type WEB.
                sendMsgFailInWeb(it)
                sendMessageFail(imageMessage, "WEB")
            })
        }
    }

    /**
     * Copies the server's charge and ticket fields onto the target user and stores the server
     * msgId on the room extra.
     */
    private fun putValueToTargetUser(targetUserObj: TargetUserObj, result: SendMsgBean) {
        targetUserObj.fee = result.consumeBeans
        targetUserObj.presentCash = result.presentCash
        targetUserObj.receivedCash = result.receivedCash
        targetUserObj.useChatTicket = result.useChatTicket
        targetUserObj.tipsInfo = result.tipsInfo
        targetUserObj.expiredText = result.expiredText
        mRoomUserChatExtra?.msgId = result.msgId
    }

    /**
     * Sets values directly, so it expects the main thread. Example: busiCode 1001 with busiMessage
     * "25" posts 25; with "abc" it posts 0.
     */
    private fun sendMsgFailInWeb(t: Throwable) {
        sendMsgError.value = t
        if (t is ResponseError) {
            AppHelper.showBalanceNotEnoughFragment(t)
            // 1001：余额不足，busiMessage 中为当前余额
            if (t.busiCode == 1001) {
                val balance = t.busiMessage.toLongOrNull()
                balanceNotEnoughFlag.value = balance ?: 0
            }
        } else {
            ToastUtils.show("网络不可用，发送失败")
        }
    }

    var mRoomUserChatExtra: RoomUserChatExtra? = null

    /**
     * Returns a new empty TargetUserObj when no extra is set; that object is not stored anywhere.
     */
    private fun getCurrentTargetUser(): TargetUserObj = mRoomUserChatExtra?.targetUserObj ?: TargetUserObj()

    /**
     * 因向网络发送消息失败而设置标记
     */
    fun sendMessageFail(msg: ChatParseMessage, type: String) {
        val message = msg.message

        message.sentStatus = Message.SentStatus.FAILED
        // Merges MSG_FAIL_TYPE into whatever extra the message already had, then serializes the
        // result back to a string.
        message.extra = GlobalUtils.addExtra(message.extra, "MSG_FAIL_TYPE", type).run { JsonUtil.serializeAsString(this) }
        // A messageId of 0 or less means RongCloud has no stored copy yet, so one is inserted;
        // otherwise only the stored extra is updated.
        if (msg.messageId <= 0) {
            insertErrorMessage(msg, message.extra)
        } else {
            RongCloudManager.updateMessageExtra(msg.messageId, message.extra)
        }

        msg.failType = type
        msgData.value = msg
    }

    private fun insertErrorMessage(msg: ChatParseMessage, extra: String) {
        val message = msg.message
        // Inserts a FAILED outgoing copy stamped with the current time; the insert call takes no
        // extra, so it is written afterwards in onSuccess.
        RongIMClient.getInstance().insertOutgoingMessage(message.conversationType, msg.targetId, Message.SentStatus.FAILED, message.content, System.currentTimeMillis(), object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(m: Message?) {
                m?.extra = extra
                m?.let {
                    RongCloudManager.updateMessageExtra(it.messageId, extra)
                    logger("假的错误消息存入成功 ${it.messageId}")
                }
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                logger("假的错误消息存入失败 $errorCode")
            }

        })
    }

    override fun onCleared() {
        super.onCleared()

    }

}
