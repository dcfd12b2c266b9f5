package com.veldalin.jiuliao.common.bean.forms

/**
 * 好友邀请请求参数
 */
class InviteUserIdForm (
        /** 邀请人id */
        var inviteUserId: Long = 0
)
