package com.veldalin.jiuliao.common.constant

/**
 * 动画对话框背景尾缀
 */
object ChatBgAniSuffix {

    /**
     * 左侧
     */
    const val Left = "_left.webp"

    /**
     * 右侧
     */
    const val Right = "_right.webp"
}
