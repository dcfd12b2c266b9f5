/*
 * Entrance animation type constants; only NONE exists, valued as its own name.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 入场动画类型
 */
object AnimationTypes {
    const val NONE = "NONE"
}
