/*
 * Sets a linear gradient shader on the text paint and rebuilds it whenever the colors, the
 * direction or the size change.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView

/**
 * 渐变色文字：setColors 给出颜色（可带位置），默认从左到右渐变，setColorsVertical(true) 时从上到下
 */
class ColorfulTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    private var colors: IntArray? = null
    private var positions: FloatArray? = null
    private var vertical = false

    fun setColorsVertical(vertical: Boolean) {
        this.vertical = vertical
        updateShader()
    }

    /**
     * A non-null positions array must have the same length as colors, as LinearGradient requires.
     */
    fun setColors(colors: IntArray, positions: FloatArray? = null) {
        this.colors = colors
        this.positions = positions
        updateShader()
    }

    /**
     * The gradient's end point is the width or height, so it has to be rebuilt on resize.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader()
    }

    private fun updateShader() {
        val colors = colors
        // There is no shader until there are at least two colors and a laid-out size. Until then
        // the text draws in its plain color.
        paint.shader = if (colors == null || colors.size < 2 || width == 0 || height == 0) {
            null
        } else if (vertical) {
            LinearGradient(0f, 0f, 0f, height.toFloat(), colors, positions, Shader.TileMode.CLAMP)
        } else {
            LinearGradient(0f, 0f, width.toFloat(), 0f, colors, positions, Shader.TileMode.CLAMP)
        }
        invalidate()
    }
}
