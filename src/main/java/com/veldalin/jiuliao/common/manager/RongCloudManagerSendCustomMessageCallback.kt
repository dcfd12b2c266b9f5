/*
 * Wraps the IM SDK send callback for a custom message and reports each outcome to a Kotlin
 * (Boolean, Message) lambda. On success it calls RongCloudManager.sendMsgNotify, reports true, and
 * for an "Expression_Animation" custom message stores MSG_ANIMATION_STARTED in the message extra.
 * On error it calls sendMsgNotify, stores MSG_FAIL_TYPE = "RONG_CLOUD" in the extra, and then
 * reports false. A null message produces no callback at all.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.bean.message.CustomMessage
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.JsonUtil

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

/**
 * msg is the message passed in at construction, and its extra is the base for the animation flag
 * rather than the extra of the message the SDK returns.
 */
class RongCloudManagerSendCustomMessageCallback(
    private val callback: (Boolean, Message) -> Unit,
    private val msg: Message
) : IRongCallback.ISendMessageCallback {
    override fun onSuccess(message: Message?) {
        message?.let {
            RongCloudManager.sendMsgNotify(it)
            // The lambda runs before the extra update below, so it receives the message without
            // MSG_ANIMATION_STARTED.
            callback(true, it)
            val msgContent = it.content
            if (msgContent is CustomMessage) {
                // Only "Expression_Animation" gets extra handling; any other custom type is just
                // reported.
                when (msgContent.type) {
                    "Expression_Animation" -> {
                        // 标记动画已播放
                        RongCloudManager.updateMessageExtra(
                            it.messageId,
                            JsonUtil.serializeAsString(
                                GlobalUtils.addExtra(
                                    msg.extra ?: "",
                                    "MSG_ANIMATION_STARTED", true
                                )
                            )
                        )
                    }
                }
            }

        }
    }

    override fun onAttached(message: Message?) {
    }

    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        if (message != null) {
            RongCloudManager.sendMsgNotify(message)

            // 记录失败类型为融云发送失败
            val fail = JsonUtil.serializeAsString(
                GlobalUtils.addExtra(
                    message.extra,
                    "MSG_FAIL_TYPE",
                    "RONG_CLOUD"
                )
            )
            RongCloudManager.updateMessageExtra(
                message.messageId,
                fail
            )
            // The same serialized string is also set on the object, so the lambda sees the failure
            // type that updateMessageExtra stored.
            message.extra =
                fail
            callback(
                false,
                message
            )
        }
    }
}
