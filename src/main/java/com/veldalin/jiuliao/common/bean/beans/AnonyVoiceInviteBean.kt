/*
 * Serializable invitation payload: inviter id, invite time, and the push notification's title and
 * content.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class AnonyVoiceInviteBean(
        var inviteUserId: Long = 0,//邀请人
        var inviteTime: Long = 0,//邀请时间
        var pushContent: String = "",
        var pushTitle: String = ""
) : Serializable
