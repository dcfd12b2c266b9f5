package com.veldalin.jiuliao.common.bean.forms

/**
 * 拒绝视频匹配
 */
class RejectMatchForm(var inviteId: String, var friendId: Long)
