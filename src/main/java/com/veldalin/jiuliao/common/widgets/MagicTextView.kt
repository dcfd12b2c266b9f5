/*
 * Draws the text twice per frame: first an outlined pass in the stroke color, then the normal fill
 * pass on top.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import com.veldalin.jiuliao.common.suger.dp2pxf

/**
 * 描边文字：先用描边色画一遍加粗的轮廓，再用文字颜色画正文
 */
class MagicTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    private var strokeColor: Int? = null
    private val strokeWidth = dp2pxf(1.5f)
    private var drawingStroke = false

    fun setStrokeColor(color: Int) {
        strokeColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = strokeColor
        if (stroke != null) {
            // Saves the full color state list so the normal colors, state colors included, can be
            // restored after the stroke pass.
            val fillColors = textColors
            // setTextColor would otherwise invalidate and request layout from inside onDraw. This
            // flag turns those calls into no-ops.
            drawingStroke = true
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            setTextColor(stroke)
            super.onDraw(canvas)
            paint.style = Paint.Style.FILL
            setTextColor(fillColors)
            drawingStroke = false
        }
        // Always drawn, and drawn alone when no stroke color is set.
        super.onDraw(canvas)
    }

    /**
     * 画描边时临时换色不必重新布局和重画
     */
    override fun invalidate() {
        if (!drawingStroke) super.invalidate()
    }

    override fun requestLayout() {
        if (!drawingStroke) super.requestLayout()
    }
}
