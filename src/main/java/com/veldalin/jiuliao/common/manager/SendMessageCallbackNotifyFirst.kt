/*
 * Same send callback as SendMessageCallback except for the failure order: notify first, then the
 * handler, then the stored-extra update. message.extra is not reassigned, so the notify and the
 * handler both see the unmarked extra. Only storage receives the MSG_FAIL_TYPE mark.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.JsonUtil

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class SendMessageCallbackNotifyFirst internal constructor(
    private val callback: (Boolean, Message) -> Unit
) : IRongCallback.ISendMessageCallback {
    override fun onAttached(message: Message?) {
    }

    /**
     * Success order is the handler first, then the notify.
     */
    override fun onSuccess(message: Message?) {
        RongCloudManager.logger.info("融云发送消息成功 ${message?.targetId} 当前的线程：${Thread.currentThread()}")
        if (message != null) {
            callback.invoke(true, message)
            RongCloudManager.sendMsgNotify(message)
        }
    }

    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        if (message != null) {
            RongCloudManager.sendMsgNotify(message)
            callback.invoke(false, message)
            // The failure mark reaches storage only after both the listeners and the handler have
            // run.
            RongCloudManager.updateMessageExtra(message.messageId, JsonUtil.serializeAsString(GlobalUtils.addExtra(message.extra, "MSG_FAIL_TYPE", "RONG_CLOUD")))
        }
        RongCloudManager.logger.info("融云消息发送失败 ${errorCode!!.getMessage()} ${JsonUtil.serializeAsString(message)}")
        RongCloudManager.handleErrorCode(errorCode, "sendMessage")
    }
}
