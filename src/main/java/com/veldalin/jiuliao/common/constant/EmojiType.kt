package com.veldalin.jiuliao.common.constant

/**
 * 表情类型
 */
object EmojiType {

    /**
     * 移动端的普通表情
     */
    const val NORMAL = "NORMAL"


    /**
     * 大表情 （普通的动画表情）
     */
    const val ANIMATION="ANIMATION"

    /**
     * 特权表情
     */
    const val PREROGATIVE="PREROGATIVE"
}
