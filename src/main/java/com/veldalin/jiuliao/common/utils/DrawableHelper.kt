/*
 * Builds rounded-rectangle, gradient and state-list drawables in code. The shape and gradient
 * variants differ only in how colors arrive: as color ints, as color resource ids resolved through
 * GlobalUtils.getColor, or as strings parsed by GlobalUtils.formatColor. Each variant turns them
 * into color ints and hands off to shapeCustom or gradientCustom, which configure the
 * GradientDrawable. Color.WHITE serves as the "not set" marker for fill and stroke colors, so
 * these helpers never paint a pure white fill or stroke.
 */
package com.veldalin.jiuliao.common.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

import com.veldalin.jiuliao.common.helper.DensityHelper

object DrawableHelper {

    /**
     * One radius is repeated for all four corners.
     */
    fun shape(
            @ColorInt color: Int = Color.WHITE,
            radius: Int,
            @ColorInt strokeColor: Int = Color.WHITE,
            strokeWidth: Float = 1f
    ): Drawable = shapeCustom(color, intArrayOf(radius, radius, radius, radius), strokeColor, strokeWidth)

    fun shapeR(
            @ColorRes color: Int = Color.WHITE,
            radius: Int,
            @ColorRes strokeColor: Int = Color.WHITE,
            strokeWidth: Float = 1f
    ): Drawable {
        // A resource id that equals Color.WHITE is not resolved and is kept as the "not set"
        // marker.
        val colorInt = if (color != Color.WHITE) GlobalUtils.getColor(color) else Color.WHITE
        val strokeColorInt = if (strokeColor != Color.WHITE) GlobalUtils.getColor(strokeColor) else Color.WHITE
        return shapeCustom(colorInt, intArrayOf(radius, radius, radius, radius), strokeColorInt, strokeWidth)
    }

    fun shapeS(
            color: String? = null,
            radius: Int,
            strokeColor: String? = null,
            strokeWidth: Float = 1f
    ): Drawable {
        val base = Color.WHITE
        // A null string falls back to white, which shapeCustom then treats as no fill or no
        // stroke.
        val colorInt = if (color != null) GlobalUtils.formatColor(color) else base
        val strokeColorInt = if (strokeColor != null) GlobalUtils.formatColor(strokeColor) else base
        return shapeCustom(colorInt, intArrayOf(radius, radius, radius, radius), strokeColorInt, strokeWidth)
    }

    fun shapeCustom(
            @ColorInt color: Int = Color.WHITE,
            radii: IntArray,
            @ColorInt strokeColor: Int = Color.WHITE,
            strokeWidth: Float = 1f
    ): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // getOrNull pads a short array with 0, so intArrayOf(8, 8) gives corners 8, 8, 0, 0, and
        // any entries past the fourth are ignored.
        cornerRadii = DensityHelper.getCornerRadii(
                radii.getOrNull(0) ?: 0,
                radii.getOrNull(1) ?: 0,
                radii.getOrNull(2) ?: 0,
                radii.getOrNull(3) ?: 0
        )

        // With white, no fill color is set at all.
        if (color != Color.WHITE) {
            setColor(color)
        }
        if (strokeColor != Color.WHITE) {
            // The stroke is added only for a non-white color, so a strokeWidth given alone has no
            // effect; the width goes through DensityHelper.dp2px first.
            setStroke(DensityHelper.dp2px(strokeWidth), strokeColor)
        }
    }

    fun gradient(
            @ColorInt colors: IntArray,
            orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
            radius: Int,
            @ColorInt strokeColor: Int = Color.WHITE,
            strokeWidth: Int = 1
    ): Drawable = gradientCustom(
            GradientDrawable.RECTANGLE,
            colors,
            orientation,
            intArrayOf(radius, radius, radius, radius),
            strokeColor,
            strokeWidth
    )

    fun gradientR(
            @ColorRes colors: IntArray,
            orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
            radius: Int,
            @ColorRes strokeColor: Int = Color.WHITE,
            strokeWidth: Int = 1
    ): Drawable {
        // Every entry is resolved as a resource id, whereas strokeColor keeps white as the marker.
        val colorIntArray = colors.map { GlobalUtils.getColor(it) }.toIntArray()
        val strokeColorInt = if (strokeColor != Color.WHITE) GlobalUtils.getColor(strokeColor) else Color.WHITE
        return gradientCustom(
                GradientDrawable.RECTANGLE,
                colorIntArray,
                orientation,
                intArrayOf(radius, radius, radius, radius),
                strokeColorInt,
                strokeWidth
        )
    }

    fun gradientCustom(
            shape: Int,
            @ColorInt colors: IntArray,
            orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
            radii: IntArray? = null,
            @ColorInt strokeColor: Int = Color.WHITE,
            strokeWidth: Int = 1
    ): Drawable = GradientDrawable().apply {
        this.shape = shape
        this.colors = colors
        this.orientation = orientation
        // With null radii, which is the default, the corners stay square.
        if (radii != null) {
            cornerRadii = DensityHelper.getCornerRadii(
                    radii.getOrNull(0) ?: 0,
                    radii.getOrNull(1) ?: 0,
                    radii.getOrNull(2) ?: 0,
                    radii.getOrNull(3) ?: 0
            )
        }
        if (strokeColor != Color.WHITE) {
            setStroke(DensityHelper.dp2px(strokeWidth.toFloat()), strokeColor)
        }
    }

    /**
     * Each pair maps one state attribute, such as android.R.attr.state_pressed, to the drawable
     * shown while that state holds.
     */
    fun select(
            vararg states: Pair<Int, Drawable>,
            drawable: Drawable? = null
    ): Drawable = StateListDrawable().apply {
        // StateListDrawable uses the first state set that matches, so pairs take priority in the
        // order given.
        for (item in states.withIndex()) {
            addState(intArrayOf(item.value.first), item.value.second)
        }
        // An empty state set matches every state, so this fallback goes last to avoid hiding the
        // entries above.
        if (drawable != null) {
            addState(intArrayOf(), drawable)
        }
    }
}
