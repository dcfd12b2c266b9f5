package com.veldalin.jiuliao.common.constant

/**
 * 贡献榜类型
 */
object LevelTabType {

    /**
     * 魅力榜
     */
    const val CHARM = "Charm"

    /**
     * 贡献榜
     */
    const val USER = "User"
}
