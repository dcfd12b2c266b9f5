/*
 * Sends a system chat-up on the user's behalf, as a coroutine body. It builds the target and
 * sender chat extras from SystemChatUpInfo, inserts an optional local simulated tips message,
 * waits one second and then sends the real content through RongCloudManager. A successful send may
 * vibrate the device and shows a top notification dialog that links to the private chat with the
 * target.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.ExtraAttribute
import com.veldalin.jiuliao.common.bean.beans.SystemChatUpInfo
import com.veldalin.jiuliao.common.bean.message.TopPushCommonBean
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.manager.TopDialogManager
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.device.VibratorUtil
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class HuanQueSendChatUpCoroutine(private val info: SystemChatUpInfo) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val targetUser = RongMessageUtils.chatUser2TargetUser(info.friendUser)
        targetUser.tipsInfo = info.receiverTips
        // The sender extra carries the target object, so the receiving side gets both parties'
        // details with the message.
        val user = RongMessageUtils.chatUser2RoomChatUser(info.user)
        user.targetUserObj = targetUser
        user.extraAttribute = ExtraAttribute(null, null, true)

            //1、发送模拟提示消息
            info.tips?.let {
                // Skipped when info.tips is null. The simulated message is attributed from the
                // target to the user, so it shows in the user's private conversation with that
                // target.
                RongCloudManager.sendSimulateMessageCustom(
                    userId = targetUser.userId.toString(),
                    toId = user.userId.toString(),
                    roomUserChatExtra = user,
                    type = Conversation.ConversationType.PRIVATE,
                    objectName = "COLORFUL_SYSTEM_MESSAGE",
                    jsonData = it,
                    false,
                    false,
                    0L
                )
            }

            // The one-second suspending pause keeps the tip ahead of the real message, and
            // cancelling the scope here stops the send.
            delay(1000)


            //2、发送消息
            RongCloudManager.send(info.content, targetUser.userId.toString(), user) { isSuccess, m ->
                if (isSuccess) {
                    // This is built only on success; a failed send produces no dialog, vibration
                    // or other feedback.
                    val intimacyTopDialog = TopPushCommonBean(
                        targetUser.headPic,
                        "",
                        "缘分匹配",
                        "已为你主动搭讪对方",
                        "PrivateChat",
                        targetUser.userId.toString(),
                        "去看看"
                    )

                    // A 200 ms vibration runs unless the "Msg_Vibrate" preference is false, and it
                    // defaults to true when the preference is unset.
                    if (SPUtils.getBoolean("Msg_Vibrate", true))
                        VibratorUtil.vibrate(200, CommonInit.instance.getContext())
                    // The dialog is shown whatever the vibration setting is.
                    TopDialogManager.showCommonTopDialog(intimacyTopDialog)

                }
            }


    }

}
