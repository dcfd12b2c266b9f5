/*
 * Paints text with a horizontal, repeating color gradient that shifts a little on every draw, so
 * the colors scroll across the text.
 */
package com.veldalin.jiuliao.common.widgets.draweetext

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/**
 * 可以动态改变styleSpan 样式 特别适用于TextView 中有文字需要改变深色状态的时候
 */
class AnimatedRainbowSpan : CharacterStyle, UpdateAppearance {

    private var shader: Shader? = null

    var translateX: Float = 0F

    private  var colors = intArrayOf(Color.BLUE, Color.DKGRAY, Color.GREEN)
    //填充文字宽度
    var width: Float = 0F

    private val matrix = Matrix()

    constructor() {
    }

    /**
     * @param colors 颜色数组长度决定了渐变宽度
     */
    constructor(colors: IntArray) {
        this.colors = colors
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.style = Paint.Style.FILL
        // With no width set, the gradient spans one text size per color, so 40 px text with three
        // colors gives 120 px.
        if (width <= 0) {
            width = paint.textSize * colors.size
        }
        // The shader is built only once, so changing width or colors afterwards does not affect
        // it.
        if (shader == null) {
            shader = LinearGradient(0f, 0f, width, 0f, colors, null, Shader.TileMode.REPEAT)
        }
        matrix.reset()
        matrix.postTranslate(translateX, 0f)
        shader!!.setLocalMatrix(matrix)
        paint.shader = shader
        // Each draw shifts the gradient 3.5 px. With width 120, the offset passes 120 on the 35th
        // draw and wraps to -120.
        translateX+=3.5F
        if(translateX>=width){
            translateX=-width
        }
    }
}
