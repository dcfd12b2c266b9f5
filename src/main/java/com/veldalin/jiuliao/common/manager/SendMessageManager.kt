/*
 * Builds and sends a private-chat "PostShare" custom message to the given social user.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.bean.beans.PostShareBean
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.SocialUserInfo
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.utils.SessionUtils

import io.rong.imlib.model.Conversation

object SendMessageManager {
    /**
     * 私聊发送帖子分享消息
     */
    fun sendPostMessage(bean: PostShareBean, socialUser: SocialUserInfo) {
        // The private conversation target id is the recipient's userId as a string.
        val targetUserId = socialUser.userId.toString()
        val userId = SessionUtils.getUserId().toString()

        // The extra describes both sides: the sender comes from SessionUtils and the recipient
        // profile is copied into targetUserObj.
        val sendExtraBean = RoomUserChatExtra()
        val targetUserObj = TargetUserObj()
        targetUserObj.headPic = socialUser.headPic
        targetUserObj.nickname = socialUser.nickname
        targetUserObj.meetStatus = socialUser.meetStatus
        targetUserObj.sex = socialUser.sex
        targetUserObj.userId = socialUser.userId
        targetUserObj.userType = socialUser.userType

        sendExtraBean.headPic = SessionUtils.getHeaderPic()
        // userId and senderId are both the current session user.
        sendExtraBean.userId = SessionUtils.getUserId()
        sendExtraBean.senderId = SessionUtils.getUserId()
        sendExtraBean.nickname = SessionUtils.getNickName()
        sendExtraBean.sex = SessionUtils.getSex()
        sendExtraBean.targetUserObj = targetUserObj
        // userAbcd is AppHelper.getMD5 applied to the session user id string built above.
        sendExtraBean.userAbcd = AppHelper.getMD5(userId)

        sendExtraBean.userType = SessionUtils.getUserType()
        // targetUserObj was assigned just above, so the safe call always reaches it here.
        sendExtraBean.targetUserObj?.intimateLevel = socialUser.intimateLevel
        // The bean becomes the message payload, under the type "PostShare", alongside the extra.
        val msg = RongCloudManager.obtainCustomMessage(
            targetUserId,
            Conversation.ConversationType.PRIVATE,
            "PostShare",
            bean,
            sendExtraBean
        )
        // sentTime is taken from the local clock before sending.
        msg.sentTime = System.currentTimeMillis()
        // Only the message is passed here, so this method does not see the send result.
        RongCloudManager.sendCustomMessage(msg)
    }
}
