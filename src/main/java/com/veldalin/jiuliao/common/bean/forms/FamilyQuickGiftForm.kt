/*
 * Serializable quick-gift request naming the family, recipient and gift type, every field
 * defaulted.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class FamilyQuickGiftForm (
        var familyId: Long = 0,//家族id
        var friendId: Long = 0,
        var type: String = ""//赠送礼物的类型
) : Serializable
