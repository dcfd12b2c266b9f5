/*
 * Reply request carrying family id, friend id and reply type, each with a default.
 */
package com.veldalin.jiuliao.common.bean.forms

data class FamilyReplyForm (
        var familyId: Long = 0,//家族id
        var friendId: Long = 0,
        var replyType: String = ""//回复类型
)
