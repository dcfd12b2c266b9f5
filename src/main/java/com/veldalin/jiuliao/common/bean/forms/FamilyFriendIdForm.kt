/*
 * Serializable family–user pair with relation type; defaults allow no-argument construction.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class FamilyFriendIdForm(
    var familyId: Long = 0,//家族id
    var friendId: Long = 0,//用户id
    var memberType: String = ""//关系类型
) : Serializable
