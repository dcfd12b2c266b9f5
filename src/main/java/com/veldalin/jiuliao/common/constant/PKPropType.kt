package com.veldalin.jiuliao.common.constant

/**
 * 道具类型
 */
object PKPropType {
    /**
     * 烟雾弹
     */
    const val Smoke = "Smoke"

    /**
     * 小血包
     */
    const val SmallBlood = "SmallBlood"

    /**
     * 大血包
     */
    const val Blood = "Blood"
}
