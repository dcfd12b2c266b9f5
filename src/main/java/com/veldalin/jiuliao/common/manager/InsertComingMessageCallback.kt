/*
 * Passes an inserted incoming message to RongCloudManager.sendMsgNotify; a null result or an
 * insertion error is ignored.
 */
package com.veldalin.jiuliao.common.manager

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class InsertComingMessageCallback : RongIMClient.ResultCallback<Message>() {

    override fun onSuccess(message: Message?) {
        if (message == null) {
            return
        }
        RongCloudManager.sendMsgNotify(message)
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {}
}
