package com.veldalin.jiuliao.common.constant

/**
 * 喜欢的来源类型 LikeSource
 */
object LikeSourceType {
    /**
     * 附近页喜欢
     */
    const val Nearby = "Nearby"

    /**
     * 动态首页
     */
    const val UserHome = "UserHome"
}
