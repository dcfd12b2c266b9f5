package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 邀请聊天
 * */
data class ChatInviteForm(
        var inviteType: String = "",
        var friendId: Long = 0,
        var inviteReasonType: String? = ""

) : Serializable
