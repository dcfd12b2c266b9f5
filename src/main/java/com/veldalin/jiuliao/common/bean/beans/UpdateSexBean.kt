/*
 * Groups user profile and session fields, each with a default, in one Java-serializable data
 * class.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * Serializing an instance also needs the LoginTagInfo held in tagInfo to be Serializable.
 */
data class UpdateSexBean(
    var imToken:String = "",
    var sex: String = "",
    var userId: Long = 0,
    var nickname: String = "",
    var headPic: String = "",
    var birthday: String = "",
    var invitationCode: String = "",
    var tagInfo: LoginTagInfo = LoginTagInfo(),
    var defaultTabIndex:Int = 0
):Serializable
