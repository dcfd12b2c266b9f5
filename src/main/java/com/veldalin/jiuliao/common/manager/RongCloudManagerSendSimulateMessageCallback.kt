/*
 * Result callback for a stored simulated message. On success it calls sendMsgNotify, and when
 * customBean is a VoiceCommunicationSimulate with needRefresh set, it queues the message id
 * through GlobalUtils.addSingleRefreshMessageId.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.bean.message.VoiceCommunicationSimulate
import com.veldalin.jiuliao.common.utils.GlobalUtils

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

/**
 * 模拟消息的回调，回调里需要处理消息 的刷新
 */
class RongCloudManagerSendSimulateMessageCallback(
    private val customBean: Any?
) : RongIMClient.ResultCallback<Message>() {
    override fun onSuccess(message: Message?) {
        message?.let {
            RongCloudManager.sendMsgNotify(it)
            // Any other bean, including null, skips the refresh.
            if (customBean is VoiceCommunicationSimulate) {
                if (customBean.needRefresh) {
                    GlobalUtils.addSingleRefreshMessageId(it.messageId)
                }
            }
        }

    }

    /**
     * Errors are ignored.
     */
    override fun onError(errorCode: RongIMClient.ErrorCode?) {
    }
}
