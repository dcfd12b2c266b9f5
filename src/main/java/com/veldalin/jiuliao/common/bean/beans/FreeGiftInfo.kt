/*
 * Describes one gift by id, name, picture and count; nextGiftTtl starts at -1.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FreeGiftInfo(
        var giftId: Long = 0,
        var giftName: String = "",
        var pic: String = "",
        var giftCnt: Int = 0,
        var nextGiftTtl: Long = -1
)
