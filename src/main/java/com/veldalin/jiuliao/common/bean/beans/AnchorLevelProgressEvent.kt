/*
 * Holds an anchor's level and experience progress plus sender details; every field has a default,
 * so a no-argument instance is possible.
 */
package com.veldalin.jiuliao.common.bean.beans

data class AnchorLevelProgressEvent(
        var show: Boolean = false,
    var max: Long = 0,
    var diff: Long = 0,
    var curr: Long = 0,
    var nextLevel: Int = 0,
    var needExpValue: Long = 0,
    var currExpValue: Long = 0,
    var senduserId: Long = 0,
    var awardValue: Int = 0,
    var sendNickname:String=""
)
