/*
 * Holds one anchor's ranking row: profile, live state, score and stage details.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Every field defaults to an empty string, false or zero.
 */
data class PkRankAnchorRankInfo(
    var headPic: String = "",
    var isLiving: Boolean=false,
    var nickname: String = "",
    var programId: Long = 0L,
    var score: Long = 0L,
    var stageIcon: String = "",
    var stageLevel: Int = 0,
    var stageName: String = "",
    var userId: Long = 0L
)
