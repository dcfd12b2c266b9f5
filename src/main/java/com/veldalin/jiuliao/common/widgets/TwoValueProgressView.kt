/*
 * Draws up to three rounded bars from the left edge: a full track, then the second value, then the
 * current value. Each bar covers the one drawn before it.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 双值进度条（0..100）：process 是当前进度，secondProcess 是预计能到的进度，画在当前进度之下、颜色浅一些
 */
class TwoValueProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33FFFFFF") }
    private val secondPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#80FFD35C") }
    private val processPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFD35C") }
    private val rect = RectF()
    private var process = 0
    private var secondProcess = 0

    /**
     * Values are clamped to 0..100; for example, 150 draws a full bar.
     */
    fun setProcess(process: Int) {
        this.process = process.coerceIn(0, 100)
        invalidate()
    }

    fun setSecondProcess(secondProcess: Int) {
        this.secondProcess = secondProcess.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A radius of half the height gives the bars pill-shaped ends.
        val radius = height / 2f
        drawBar(canvas, 100, trackPaint, radius)
        drawBar(canvas, secondProcess, secondPaint, radius)
        drawBar(canvas, process, processPaint, radius)
    }

    private fun drawBar(canvas: Canvas, percent: Int, paint: Paint, radius: Float) {
        // A zero bar is skipped rather than drawn as an empty rectangle.
        if (percent <= 0) return
        // Width scales with the percent: in a 200 px view, 30 gives a 60 px bar.
        rect.set(0f, 0f, width * percent / 100f, height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
