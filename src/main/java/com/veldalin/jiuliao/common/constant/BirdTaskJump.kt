/*
 * String codes for where a task's action jumps: recharge, matching call, room, friend page, chat
 * or invite.
 */
package com.veldalin.jiuliao.common.constant

object BirdTaskJump {
    //去充值
    const val Recharge = "Recharge"
    //匹配、通话
    const val AnonyVoiceCall = "AnonyVoiceCall"
    //跳转房间
    const val LiveRoom = "LiveRoom"
    //跳转好友页面
    const val FriendHome = "FriendHome"
    //跳转聊天页
    const val Message = "Message"

    //邀请好友
    const val InviteFriend = "InviteFriend"
}
