/*
 * Serializable holder for one ranking entry, with a user's identity, avatar, frame, level, type,
 * rank label and score.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class SingleRank(
        var headPic: String = "",
        var headFrame: String = "",
        var nickname: String = "",
        var ranking: String = "",
        var score: Long = 0,
        var userId: Long = 0,
        var userLevel: Int = 0,
        var userType: String = ""
) : Serializable
