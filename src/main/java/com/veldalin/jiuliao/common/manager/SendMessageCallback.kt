/*
 * Wraps a (Boolean, Message) result handler as a send callback. On success the handler runs before
 * sendMsgNotify. On failure the order is handler, stored-extra update, then notify. Only the
 * stored copy receives the MSG_FAIL_TYPE mark, because message.extra itself is never reassigned.
 * The handler and the notify therefore both see the unmarked extra. The error code is logged and
 * passed to handleErrorCode under "sendMessage".
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.JsonUtil

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class SendMessageCallback internal constructor(
    private val callback: (Boolean, Message) -> Unit
) : IRongCallback.ISendMessageCallback {
    override fun onAttached(message: Message?) {
        //消息本地数据库存储成功的回调
    }

    /**
     * A null message skips both the handler and the notify.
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
            // The handler runs before the failure mark is stored, so it still sees the unmarked
            // extra.
            callback.invoke(false, message)
            // The serialized extra with MSG_FAIL_TYPE set to RONG_CLOUD is written to storage by
            // messageId only.
            RongCloudManager.updateMessageExtra(
                message.messageId,
                JsonUtil.serializeAsString(
                    GlobalUtils.addExtra(
                        message.extra,
                        "MSG_FAIL_TYPE",
                        "RONG_CLOUD"
                    )
                )
            )
            // The notify comes last and still carries the unmarked in-memory extra.
            RongCloudManager.sendMsgNotify(message)
        }
        RongCloudManager.logger.info("融云消息发送失败 ${errorCode!!.getMessage()} ${JsonUtil.serializeAsString(message)}")
        RongCloudManager.handleErrorCode(errorCode, "sendMessage")
    }
}
