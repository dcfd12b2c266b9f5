/*
 * Builds and assigns view backgrounds. The rounded solid or stroked rectangle is made here, while
 * state-selector and gradient drawables come from DrawableHelper.
 */
package com.veldalin.jiuliao.common.suger

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.veldalin.jiuliao.common.constant.ViewOperators
import com.veldalin.jiuliao.common.utils.DrawableHelper
import com.veldalin.jiuliao.common.utils.GlobalUtils

/**
 * 纯色圆角背景，operator 指定哪一边的两个角为圆角（NONE 为四个角），stroke 为 true 时只描边
 * radius、strokeWidth 单位 dp
 */
fun View.setViewBgDrawable(
    color: String,
    radius: Int,
    operator: ViewOperators,
    stroke: Boolean = false,
    strokeWidth: Int = 1
) {
    val r = dp2pxf(radius)
    // 左上、右上、右下、左下
    val corners = when (operator) {
        ViewOperators.NONE -> floatArrayOf(r, r, r, r)
        ViewOperators.LEFT -> floatArrayOf(r, 0f, 0f, r)
        ViewOperators.RIGHT -> floatArrayOf(0f, r, r, 0f)
        ViewOperators.TOP -> floatArrayOf(r, r, 0f, 0f)
        ViewOperators.BOTTOM -> floatArrayOf(0f, 0f, r, r)
    }
    background = GradientDrawable().apply {
        // cornerRadii wants an x and a y radius for each corner, so each value is doubled. For
        // example, LEFT with radius 8 at density 2 gives 16,16,0,0,0,0,16,16.
        cornerRadii = corners.flatMap { listOf(it, it) }.toFloatArray()
        if (stroke) {
            // In stroke mode no fill color is set, so the inside stays transparent. A color string
            // that Color.parseColor rejects throws here.
            setStroke(dp2px(strokeWidth), GlobalUtils.formatColor(color))
        } else {
            setColor(GlobalUtils.formatColor(color))
        }
    }
}

/**
 * 按状态切换的背景，default 为其余状态
 */
fun View.setBgSelect(vararg states: Pair<Int, Drawable>, default: Drawable? = null) {
    // The pairs are spread as varargs, and default goes in as the fallback drawable.
    background = DrawableHelper.select(*states, drawable = default)
}

/**
 * 渐变背景，radius 为左上、右上、右下、左下四个角（dp）
 */
fun View.setBgGradient(
    colors: IntArray,
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
    radius: IntArray? = null
) {
    background = DrawableHelper.gradientCustom(GradientDrawable.RECTANGLE, colors, orientation, radius)
}
