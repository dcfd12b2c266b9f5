/*
 * Serializable row for one user, with the day given both as a number and as text.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class LastWeekTop(
    var day: Int = 0,
    var dayStr: String = "",
    var headPic: String = "",
    var nickname: String = "",
    var userId: Long = 0
) : Serializable
