package com.veldalin.jiuliao.common.constant

/**
 * 收到的礼物和礼物墙的类型标记
 */
object GiftWallTabType {

    /**
     * 收到的礼物
     */
    const val GiftWall = "GiftWall"


    /**
     * 礼物墙
     */
    const val GiftGroup = "GiftGroup"
}
