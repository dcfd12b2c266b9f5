/*
 * Inserts a local simulated follow-reminder message into the current user's private conversation
 * with targetId, as a coroutine body. Inside viewModel.request it loads the target's profile
 * through the view model's socialService and copies it into a TargetUserObj. It then builds the
 * sender extra from the session and passes both, with the tipsInfo TplBean, to
 * RongCloudManager.sendSimulateMessage.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.SessionUtils
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.CoroutineScope

//发送关注提醒的模拟消息
class HuanQueSendPrivateAttentionCoroutine(private val viewModel: HuanQueViewModel, private val targetId: Long, private val tipsInfo: TplBean) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.request({
            // If this fetch or dataConvert throws, no simulated message is sent.
            val userInfo = viewModel.socialService.userInfo(FriendIdForm(targetId)).dataConvert()
            val targetUser = TargetUserObj()
            targetUser.headPic = userInfo.headPic
            targetUser.headFrame = userInfo.headFrame
            targetUser.nickname = userInfo.nickname
            targetUser.nickColor = userInfo.nickColor
            targetUser.sex = userInfo.sex
            targetUser.userId = userInfo.userId
            targetUser.userType = userInfo.userType
            // The sender is the logged-in user, and every field comes from SessionUtils.
            val chatUser = RoomUserChatExtra()
            chatUser.userId = SessionUtils.getUserId()
            // userAbcd is the MD5 of the decimal string of the session user id.
            chatUser.userAbcd = AppHelper.getMD5(SessionUtils.getUserId().toString())
            chatUser.nickname = SessionUtils.getNickName()
            chatUser.senderId = SessionUtils.getUserId()
            chatUser.headPic = SessionUtils.getHeaderPic()
            chatUser.sex = SessionUtils.getSex()
            chatUser.targetUserObj = targetUser
            chatUser.userType = SessionUtils.getUserType()
            // The message is attributed from targetId to the current user, with no delay and
            // needADBCmd off.
            RongCloudManager.sendSimulateMessage(
                userId = targetId.toString(),
                toId = SessionUtils.getUserId().toString(),
                roomUserChatExtra = chatUser,
                type = Conversation.ConversationType.PRIVATE,
                objectName = "COLORFUL_SYSTEM_MESSAGE",
                jsonData = tipsInfo,
                needADBCmd = false,
                delayTime = 0
            )

        })
    }


}
