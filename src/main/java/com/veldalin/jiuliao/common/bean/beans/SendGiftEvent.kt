/*
 * Mutable record of one gift sent from one user to another, with display fields and bean totals.
 * The ids, totalBeans and level default to -1. It is a plain class, so equality is by reference.
 */
package com.veldalin.jiuliao.common.bean.beans

class SendGiftEvent(
        var nickColor: String = "",
        var giftId: Int = -1,
        var cacheIt: Boolean = false,
        var count: Int = 0,
        var seconds: Int = 0,
        var toUserId: Long = -1L,
        var nickname: String = "",
        var giftPic: String = "",
        var userId: Long = -1L,
        var toNickname: String = "",
        var giftName: String = "",
        var headPic: String = "",
        var toHeadPic: String = "",
        var headFrame: String = "",
        var timeStr: String = "",
        var luckBeans: Int = 0,
        var luckAnima: String = "",
        var totalBeans: Int = -1,
        var level: Int = -1,
        var times: Int = 0,
        var upgrade: Boolean = false,
        var time: Long = 0L,

        var roomIds: Array<Long> = emptyArray()
) {

    var isMyself: Int = 0
    /**
     * Recomputed on every read. For example, userId 7, giftId 3 and toUserId 9 give "7_3_9".
     */
    val generateId: String
        get() {
            return "${userId}_${giftId}_$toUserId"
        }

    override fun toString(): String {
        return "$generateId-$giftName:$totalBeans-$times-$time"
    }
}
