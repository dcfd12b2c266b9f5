package com.veldalin.jiuliao.common.database.table

import java.io.Serializable

/**
 * 登录后得到的会话信息
 * @param needInviteCode "True" 时需要填写邀请码
 * @param voiceToken 声网 token
 * @param imToken 融云 token
 */
data class Session(
    var sessionId: String = "",
    var userId: Long = 0,
    var nickname: String = "",
    var headPic: String = "",
    var sex: String = "",
    var userType: String = "",
    var voiceToken: String = "",
    var imToken: String = "",
    var newUser: Boolean = false,
    var regComplete: Boolean = false,
    var wishComplete: String = "",
    var needInviteCode: String = "",
    var inviteCode: String = "",
    var confirmSex: Boolean = false
) : Serializable
