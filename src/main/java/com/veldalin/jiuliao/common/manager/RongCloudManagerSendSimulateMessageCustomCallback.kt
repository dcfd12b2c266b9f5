/*
 * Behaves like RongCloudManagerSendSimulateMessageCallback. On success it calls sendMsgNotify and
 * queues the message id for a single refresh only when customBean is a VoiceCommunicationSimulate
 * whose needRefresh is true.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.bean.message.VoiceCommunicationSimulate
import com.veldalin.jiuliao.common.utils.GlobalUtils

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class RongCloudManagerSendSimulateMessageCustomCallback(
    private val customBean: Any?
) : RongIMClient.ResultCallback<Message>() {

    override fun onSuccess(message: Message?) {
        message?.let {
            RongCloudManager.sendMsgNotify(it)
            if (customBean is VoiceCommunicationSimulate) {
                if (customBean.needRefresh) {
                    GlobalUtils.addSingleRefreshMessageId(it.messageId)
                }
            }
        }
    }

    /**
     * Failures are dropped without any notify or refresh.
     */
    override fun onError(errorCode: RongIMClient.ErrorCode?) {
    }

}
