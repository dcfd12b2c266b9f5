/*
 * Loads details for an incoming call, then either reports that the caller already cancelled or
 * prepares the call UI. mCallMatchType chooses between the voice and video-match endpoints. A
 * cancelled call becomes a simulated CANCEL message, sent through RongCloudManager as if it came
 * from the caller. Any other call is stored through createVoiceData with a CALLED or CALLING role,
 * and then either the call screen or the top call dialog is shown.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.forms.NetcallIdForm
import com.veldalin.jiuliao.common.bean.message.VoiceCommunicationSimulate
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.manager.TopDialogManager
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.SessionUtils

import io.rong.imlib.model.Conversation

internal suspend fun PhoneCallViewModel.voiceCallInfoBlock(callID: Long) {
    request({
        val response =
            if (mCallMatchType != "VideoMatch") socialService.voiceCallInfo(NetcallIdForm(callID))
            else socialService.videoMatchCallInfo(NetcallIdForm(callID))
        val result = response.dataConvert()
        // canceled is compared as the exact string "True", so any other value, including another
        // casing, goes on to the normal call path.
        if (result.canceled == "True") {
            //对方挂断
            val simulate = VoiceCommunicationSimulate()
            simulate.type = "CANCEL"
            simulate.callType = result.callType
            simulate.createUserID = result.callerInfo.userId
            simulate.sentTime = result.cancelTime

            // userObj describes the local user from the session, except for the head frame, which
            // comes from the receiver info; it becomes the target inside the caller's extra.
            val userObj = TargetUserObj()
            simulate.createUserID = result.callerInfo.userId

            val replyUserExtra = RoomUserChatExtra()
            val targetId = result.callerInfo.userId.toString()
            val conversationId = result.callerInfo.userId.toString()


            userObj.headPic = SessionUtils.getHeaderPic()
            userObj.headFrame = result.receiverInfo.headFrame
            userObj.nickname = SessionUtils.getNickName()
            userObj.userId = SessionUtils.getUserId()
            userObj.sex = SessionUtils.getSex()
            userObj.userType = SessionUtils.getUserType()

            //接收 createUserID
            replyUserExtra.headPic = result.callerInfo.headPic
            replyUserExtra.headFrame = result.callerInfo.headFrame
            replyUserExtra.userId = result.callerInfo.userId
            replyUserExtra.senderId = result.callerInfo.userId
            replyUserExtra.nickname = result.callerInfo.nickname
            replyUserExtra.nickColor = result.callerInfo.nickColor
            replyUserExtra.sex = result.callerInfo.sex
            replyUserExtra.targetUserObj = userObj
            replyUserExtra.userAbcd = AppHelper.getMD5(targetId)
            replyUserExtra.userType = result.callerInfo.userType
            replyUserExtra.targetUserObj?.intimateLevel = result.relationInfo.intimateLevel

            replyUserExtra.targetUserObj?.stranger = GlobalUtils.getStrangerString(result.relationInfo.stranger)

            // The simulate was just built, so the conversation type rests on needRefresh's
            // default: true picks GROUP, anything else picks PRIVATE.
            val isGroup = simulate.needRefresh
            val type =
                if (isGroup) Conversation.ConversationType.GROUP
                else Conversation.ConversationType.PRIVATE

            // Both ids come from the caller's userId string, so selfSend is true on this path.
            val selfSend = (targetId == conversationId)
            RongCloudManager.sendSimulateMessage(
                conversationId,
                targetId,
                replyUserExtra,
                type,
                "Voice_Conmmunication_Simulate",
                simulate,
                selfSend
            )
            // Returning here skips createVoiceData and any screen or dialog for a cancelled call.
            return@request
        }

        // The else binds to the inner if. A video match with caller id 42 is CALLED, one with
        // caller id 0 is CALLING, and every other match type is CALLED.
        if (mCallMatchType == "VideoMatch")
            if (result.callerInfo.userId != 0L)
                createVoiceData("CALLED", result)
            else
                createVoiceData("CALLING", result)
        else
            createVoiceData("CALLED", result)

        // Video matches open the call activity directly by its route instead of showing the top
        // call dialog.
        if (mCallMatchType == "VideoMatch") {
            // 视频匹配页面不做悬浮框展示
            ARouter.getInstance().build("/AGORA/activity/PhoneCallActivity").navigation()
        } else {
            TopDialogManager.showCallDialog(result)
        }
    })
}
