/*
 * Holds one participant's anchor details, gift picture, status, program and score.
 */
package com.veldalin.jiuliao.common.bean.beans

class Participator(
    var anchorId: Int = 0,
    var nickname: String = "",
    var headPic: String = "",
    var giftPic: String? = null,//礼物图片
    var status: String = "",
    var programId: Long = 0,
    var score: Int = 0
) {

    /**
     * Equality uses programId alone, so entries sharing a programId match even when anchor or
     * score differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is Participator && programId == other.programId
    }

    override fun hashCode(): Int {
        return programId.hashCode()
    }
}
