/*
 * Sends a finger message to the server, then sends the prepared local message through
 * RongCloudManager. The callback status decides whether the parsed message is published or marked
 * failed.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.forms.SendGroupMsgForm
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.parseMsg

import io.rong.imlib.model.Message

class SendFingerRequest(private var job: SendFingerJob) {
    suspend fun invoke() {
        //向服务端发送消息
        val backMsg = job.model.socialService.groupSendFinger(SendGroupMsgForm(job.targetId, job.content)).dataConvert(intArrayOf(1001, 1020, 1601, 1602, 1011))
        job.model.retry = false
        // The msgId is stored before the local message is sent, so it is set in both callback
        // branches.
        job.model.roomUserChatExtra.msgId = backMsg.msgId
        RongCloudManager.sendCustomMessage(job.localMsg) { status: Boolean, msg: Message ->
            if (!status) {
                // Parsing uses the pending message's mUUID so the failed entry replaces the one
                // already shown.
                job.model.sendMessageFail(msg.parseMsg(job.newMessage.mUUID), type = "RONG_CLOUD")
            } else
                job.model.msgData.value = msg.parseMsg(job.newMessage.mUUID)
        }

    }
}
