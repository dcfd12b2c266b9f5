/*
 * Holds one barrage message with its sender's identity, levels and pictures plus its text; each
 * field defaults to empty, zero or false.
 */
package com.veldalin.jiuliao.common.bean.beans

data class BarrageEvent(
    var eventCode: String = "",
    var userLevel: Int = 0,
    var royalLevel: Int = 0,
    var nickname: String = "",
    var userId: Long = 0,
    var headPic: String = "",
    var royalPic: String = "",
    var content: String = "",
    var anchorLevel: Int = 0,
    var mystery: Boolean = false,
    var royalDmLevel: Int = 0

)
