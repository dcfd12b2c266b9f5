/*
 * Holds one on-mic user's seat number, identity, profile fields and token, each with defaults.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilyOnMicInfo(
    var authToken: String = "",
    var familyRole: String = "",
    var headPic: String = "",
    var micNo: Int = 0,
    var nickname: String = "",
    var sex: String = "",
    var userId: Long = 0
)
