/*
 * Wraps a (Boolean, Message) result handler as a send callback for chat-room messages. On success
 * the handler runs first and RongCloudManager.sendMsgNotify second. On failure the message carries
 * a MSG_FAIL_TYPE mark through notify, handler and storage, and the error code goes to
 * handleErrorCode under the tag "sendMessage".
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.JsonUtil

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class ChatRoomSendMessageCallback internal constructor(
    private val callback: (Boolean, Message) -> Unit
) : IRongCallback.ISendMessageCallback {
    override fun onAttached(message: Message?) {

    }

    override fun onSuccess(message: Message?) {
        RongCloudManager.logger.info("融云发送消息成功 ${message?.targetId} 当前的线程：${Thread.currentThread()}")
        // A null message skips both the handler and the notify, so only the log line runs.
        if (message != null) {
            callback.invoke(true, message)
            RongCloudManager.sendMsgNotify(message)
        }
    }

    /**
     * Notify runs before the callback. The failure mark is set on the message first and stored
     * last.
     */
    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        if (message != null) {
            // The mark is assigned to the in-memory message, so sendMsgNotify and the handler both
            // read the marked extra, not the original one.
            message.extra = JsonUtil.serializeAsString(GlobalUtils.addExtra(message.extra, "MSG_FAIL_TYPE", "RONG_CLOUD"))
            RongCloudManager.sendMsgNotify(message)
            callback.invoke(false, message)
            RongCloudManager.updateMessageExtra(message.messageId, message.extra)
        }
        RongCloudManager.logger.info("融云消息发送失败 ${errorCode!!.getMessage()} ${JsonUtil.serializeAsString(message)}")
        RongCloudManager.handleErrorCode(errorCode, "sendMessage")
    }
}
