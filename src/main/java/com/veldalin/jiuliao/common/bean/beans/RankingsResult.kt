/*
 * Holds one serializable ranking row with score, levels and display fields, whose identity rests
 * on userId alone.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class RankingsResult : Serializable {
    var score = 0L
    var userId = 0L
    var userLevel = 0
    var royalLevel = 0
    /*昵称*/
    var nickname: String = ""
    /*头像*/
    var headPic = ""
    /*佩戴的徽章 */
    var badgesPic: MutableList<String> = mutableListOf()
    /*尊享头像*/
    var royalPic: String = ""
    /*头像边框*/
    var headFrame: String = ""
    /*昵称颜色型*/
    var nickcolor = ""

    /**
     * Score, levels and display fields are ignored, so two rows with userId 7 but scores 10 and 20
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is RankingsResult && userId == other.userId
    }

    /**
     * Hashing only userId keeps hashCode consistent with equals, so a set holds one row per user.
     */
    override fun hashCode(): Int {
        return userId.hashCode()
    }
}
