/*
 * Reacts to recalled messages. It logs the message's receivedStatus and passes the message to
 * MessageProcessor on the main thread under the ReCallMessageEvent name.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.message_dispatch.EventMessageType
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.RecallNotificationMessage

internal object RecallMessageListener : RongIMClient.OnRecallMessageListener {
    override fun onMessageRecalled(message: Message, recallNotificationMessage: RecallNotificationMessage): Boolean {
        RongCloudManager.logger.info("message=${message.receivedStatus}")
        //处理消息更新
        MessageProcessor.processEventMessageOnMain(message, EventMessageType.ReCallMessageEvent.name)
        // Returns true for every recall, whatever the processor does.
        return true
    }
}
