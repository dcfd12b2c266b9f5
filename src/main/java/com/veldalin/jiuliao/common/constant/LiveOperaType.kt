/*
 * String keys naming live-room actions, from opening gifts to the star game; the values mix lower
 * and upper case, so match them exactly.
 */
package com.veldalin.jiuliao.common.constant

object LiveOperaType {
    //礼物
    const val OPEN_GIFT = "open_gift"

    //分享
    const val OPEN_SHARE = "open_share"

    //守护
    const val OPEN_GUARD = "OPEN_GUARD"

    //提升粉丝牌
    const val OPEN_FANS = "OPEN_FANS"

    //首充
    const val OPEN_FIRST_RECHARGE = "OPEN_FIRST_RECHARGE"

    //星光玩法
    const val STAR_GAME = "starGame"

}
