/*
 * Carries the parameters for starting a call with a friend; the three trailing fields are optional
 * and default to null.
 */
package com.veldalin.jiuliao.common.bean.forms

/**
 * useFreeTime is a string flag, "1" or "0", not a Boolean.
 */
class CreateCommunicationForm(
        var friendId: Long,
        var callType: String,
        var sourceType: String,
        var inviteId: String?=null,//邀请id
        var useFreeTime: String?=null,//是否使用匹配聊天免费时长，1=使用，0=不使用
        var prodId: String?=null //商品id
        )
