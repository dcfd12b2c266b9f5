package com.veldalin.jiuliao.common.constant

/**
 * 图标类型
 */
object IconThemeType {

    /**
     * 深色
     */
    const val Black = "Black"

    /**
     * 浅色
     */
    const val White = "White"
}
