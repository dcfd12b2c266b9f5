/*
 * Carries one call-match invite: friend profile, invite id, user ids and free-time flag.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Every field has a default, which gives a no-argument constructor.
 */
data class NetCallMatchInviteBean(
        var callType: String = "",
        var content: String = "",
        var friendHeadPic: String = "",
        var friendId: Long = 0,
        var friendNickname: String = "",
        var inviteId: String = "",
        var userIds: List<Long> = listOf(),
        var freeTime: Boolean = false//是否为免费时间
)
