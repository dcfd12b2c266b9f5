/*
 * Sends a private chat invite. It fetches the target user's profile and posts the invite. If the
 * reply's readOnly is "True", it only shows a toast. Otherwise it shows a success toast and sends
 * a RongCloud custom message in the private conversation with the target. It is run through
 * request by queryInfoAndSendMessage.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.ChatUser
import com.veldalin.jiuliao.common.bean.beans.ChatInviteBean
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.forms.ChatInviteForm
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils

import io.rong.imlib.model.Conversation

internal suspend fun HuanQueViewModel.chatInviteBlock(targetId: Long, type: String, fromType: String) {
    // The profile is fetched before the invite, although only the sending branch uses it.
    val chatUserInfo = socialService.userInfo(FriendIdForm(targetId)).dataConvert<ChatUser>()
    val chatInviteBean = socialService.chatInvite(ChatInviteForm(type, targetId, fromType)).dataConvert<ChatInviteBean>()
    // The bean becomes the message payload at the obtainCustomMessage call, so it carries the
    // invite type.
    chatInviteBean.inviteType = type
    // This is an exact string match. Any other value, including "true", takes the sending branch.
    if (chatInviteBean.readOnly == "True") {
        ToastUtils.show("已邀请实名认证")
    } else {
        ToastUtils.show("邀请成功")
        // Describes the recipient, copied from the fetched profile.
        val targetObj = TargetUserObj().apply {
            this.headPic = chatUserInfo.headPic
            this.headFrame = chatUserInfo.headFrame
            this.nickname = chatUserInfo.nickname
            this.nickColor = chatUserInfo.nickColor
            this.sex = chatUserInfo.sex
            this.userId = chatUserInfo.userId
            this.userType = chatUserInfo.userType
        }
        // Describes the sender from the session. userId and senderId hold the same id, and
        // userAbcd is AppHelper.getMD5 of that id's string form.
        val extra = RoomUserChatExtra().apply {
            this.userId = SessionUtils.getUserId()
            this.userAbcd = AppHelper.getMD5(SessionUtils.getUserId().toString())
            this.nickname = SessionUtils.getNickName()
            this.senderId = SessionUtils.getUserId()
            this.headPic = SessionUtils.getHeaderPic()
            this.sex = SessionUtils.getSex()
            this.targetUserObj = targetObj
            this.userType = SessionUtils.getUserType()
        }
        // Only "JoinFamily" maps to "FamilyInvite". Every other type, such as "Gift", becomes
        // "MessageInvite".
        val realType = if (type == "JoinFamily") {
            "FamilyInvite"
        } else {
            "MessageInvite"
        }
        val message = RongCloudManager.obtainCustomMessage(targetId.toString(), Conversation.ConversationType.PRIVATE, realType, chatInviteBean, extra)
        RongCloudManager.sendCustomMessage(message)
    }
}
