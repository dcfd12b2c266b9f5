/*
 * Forwards the outcome of a send to an optional ISendMessageCallback. Each non-null success or
 * error first triggers RongCloudManager.sendMsgNotify and is then passed on.
 */
package com.veldalin.jiuliao.common.manager

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

/**
 * 融云SendMessage的回调实现
 */
class RongCloudManagerSendMessageCallback(
    private val callback: IRongCallback.ISendMessageCallback?
) : IRongCallback.ISendMessageCallback {
    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        // When the message is null, nothing is forwarded, not even the error code.
        message?.let {
            RongCloudManager.sendMsgNotify(it)
            callback?.onError(it, errorCode)
        }

    }

    override fun onAttached(message: Message?) {
        // This is forwarded unchanged, even when the message is null.
        callback?.onAttached(message)
    }

    override fun onSuccess(message: Message?) {
        message?.let {
            RongCloudManager.sendMsgNotify(it)
            callback?.onSuccess(it)
        }
    }
}
