/*
 * Handles each incoming RongIMClient message. A message in the receive direction is first
 * forwarded to RongCloudManager.receiveMessageListener. If the app is in the background and the
 * conversation is private, a local notification is also built and posted. Every message, whatever
 * its direction, is then handed to RongCloudManager.switchThread, and the method always returns
 * false.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.SessionUtils

import io.rong.imlib.MessageTag
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.push.RongPushClient
import io.rong.push.notification.PushNotificationMessage
import io.rong.push.notification.RongNotificationInterface

/**
 * 单例模式的消息接收监听对象。
 * */
internal object MessageReceiveListener : RongIMClient.OnReceiveMessageListener {
    /**
     * left is passed through unchanged to the registered listener.
     */
    override fun onReceived(message: Message, left: Int): Boolean {
        //只处理接收方向的消息
        if (message.messageDirection == Message.MessageDirection.RECEIVE) {
            // When no listener is registered this call is skipped, but the background notification
            // check below still runs.
            RongCloudManager.receiveMessageListener?.onReceived(message, left)

            //应用在后台且为私聊消息时发送通知
            if (!CommonInit.getInstance().isAppOnForeground() && Conversation.ConversationType.PRIVATE == message.conversationType) {
                //通过注解，判断是否是需要提示的消息
                val messageTag = message.content.javaClass.getAnnotation(MessageTag::class.java)
                // The app name fills the title, the sender name and the fallback target name.
                val ac = CommonInit.getInstance().context.getString(R.string.app_name)
                // Because && binds tighter than ||, this means the annotation is present and its
                // flag is 1 or 3; any other flag, or no annotation, posts nothing.
                if (messageTag != null && messageTag.flag == 3 || messageTag != null && messageTag.flag == 1) {
                    //传递点击通知时的处理信息
                    val map = hashMapOf<String, String>()
                    //触发类型
                    map["touchType"] = "PrivateChat"
                    //触发内容
                    map["touchValue"] = message.senderUserId
                    // The nickname may be absent, and then targetUserName falls back to the app
                    // name.
                    val roomUserChatExtra: RoomUserChatExtra? = GlobalUtils.getMessageUser(message)
                    val pushNotificationMessage = PushNotificationMessage()
                    // The message uId serves as the push id.
                    pushNotificationMessage.pushId = message.uId
                    pushNotificationMessage.conversationType = RongPushClient.ConversationType.PRIVATE
                    //私聊唯一表示对方的id
                    pushNotificationMessage.targetId = message.targetId
                    pushNotificationMessage.senderId = message.senderUserId
                    pushNotificationMessage.objectName = message.objectName
                    pushNotificationMessage.targetUserName = roomUserChatExtra?.nickname ?: ac
                    pushNotificationMessage.pushContent = "你有一条新消息"
                    pushNotificationMessage.pushTitle = ac
                    pushNotificationMessage.receivedTime = message.receivedTime
                    pushNotificationMessage.senderName = ac
                    // The map is serialized into pushData, for example
                    // {"touchType":"PrivateChat","touchValue":"<senderUserId>"}.
                    pushNotificationMessage.pushData = JsonUtil.serializeAsString(map)
                    // The current session id is sent as toId.
                    pushNotificationMessage.toId = SessionUtils.getSessionId()

                    RongNotificationInterface.sendNotification(CommonInit.getInstance().context, pushNotificationMessage)
                }
            }
        }
        // This also runs for sent-direction messages and while the app is in the foreground.
        RongCloudManager.switchThread(message)
        return false
    }
}
