/*
 * Draws a circular progress ring whose whole state is a clamped fraction, a direction flag and
 * three paints. Callers push progress through mPostInvalidate, which notifies the listener and
 * requests a redraw from any thread. onDraw recomputes the sweep from the fraction each time it
 * runs.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.veldalin.jiuliao.common.suger.dp2pxf

/**
 * 圆形进度：底色圆、外圈和沿外圈走的进度弧。mPostInvalidate 给出 0..1 的进度，到 1 时通知 onFinish。
 * setReverse(true) 时画剩下的部分（倒计时，弧越走越短）
 */
class CircleBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * changeProgress gets every clamped value. onFinish is called on each update that reaches 1,
     * so a repeated full value calls it again.
     */
    interface OnAnimationListener {
        fun onFinish()

        fun changeProgress(interpolatedTime: Float)
    }

    private val strokeWidth = dp2pxf(3)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = Color.GRAY }
    private val outsidePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleBarView.strokeWidth
        color = Color.LTGRAY
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleBarView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }
    private val arcRect = RectF()
    private var progress = 0f
    private var reverse = false
    private var mListener: OnAnimationListener? = null

    fun setColor(bgColor: Int, progressColor: Int, outsideColor: Int) {
        bgPaint.color = bgColor
        progressPaint.color = progressColor
        outsidePaint.color = outsideColor
        invalidate()
    }

    fun setReverse(reverse: Boolean) {
        this.reverse = reverse
        invalidate()
    }

    fun setOnAnimationListener(listener: OnAnimationListener?) {
        mListener = listener
    }

    /**
     * @param value 进度 0..1
     */
    fun mPostInvalidate(value: Float) {
        // Values outside 0..1 are clamped; for example, 1.3 becomes 1 and counts as finished.
        progress = value.coerceIn(0f, 1f)
        mListener?.changeProgress(progress)
        postInvalidate()
        if (progress >= 1f) {
            mListener?.onFinish()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The oval is inset by half the stroke so the ring is not clipped at the edges. With a 6
        // px stroke in a 100 px view, it spans 3..97.
        val half = strokeWidth / 2
        arcRect.set(half, half, width - half, height - half)
        canvas.drawOval(arcRect, bgPaint)
        canvas.drawOval(arcRect, outsidePaint)
        // At progress 0.25 the sweep is 90 degrees, or 270 degrees when reversed.
        val sweep = 360f * if (reverse) 1f - progress else progress
        // -90 starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(arcRect, -90f, sweep, false, progressPaint)
    }
}
