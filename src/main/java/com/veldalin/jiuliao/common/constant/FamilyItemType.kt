package com.veldalin.jiuliao.common.constant

/**
 * 方便点击事件顶部广告区域
 */
object FamilyItemType {

    /**
     * 普通选择
     */
    const val NORMAL = 1

    /**
     * banner
     */
    const val BANNER = 2

}
