/*
 * Finishes inserting a locally stored error message. On success it puts the given extra on the
 * returned message, saves it through RongCloudManager.updateMessageExtra, then hands the message
 * to sendMsgNotify. A failure is only logged.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.suger.logger

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class ErrorMessageInsertCallback(private val extra: String) : RongIMClient.ResultCallback<Message>() {
    override fun onSuccess(message: Message?) {
        if (message != null) {
            //重新设置一下上层状态更新需要使用的extra字段
            message.extra = extra
            RongCloudManager.updateMessageExtra(message.messageId, extra)
            logger("假的错误消息存入成功 ${message.messageId}")
            RongCloudManager.sendMsgNotify(message)
        }
    }

    override fun onError(p0: RongIMClient.ErrorCode?) {
        logger("假的错误消息存入失败 $p0")
    }
}
