// Stand-in for SVGAPlayer-Android (not served by Maven Central): draws an animation frame in plain
// form: a border, the dynamic pictures and texts stacked in the middle, and a bar along the bottom
// that grows with the current frame.
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

open class SVGADrawable(val videoItem: SVGAVideoEntity, val dynamicItem: SVGADynamicEntity) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeWidth = 2f }

    var currentFrame: Int = 0
        set(value) {
            field = value
            invalidateSelf()
        }

    override fun draw(canvas: Canvas) {
        val box = RectF(bounds)
        if (box.isEmpty) return
        paint.style = Paint.Style.STROKE
        canvas.drawRect(box, paint)
        paint.style = Paint.Style.FILL
        val progress = (currentFrame + 1f) / videoItem.frames
        canvas.drawRect(box.left, box.bottom - 4f, box.left + box.width() * progress, box.bottom, paint)

        var y = box.top + box.height() / 4
        // The map keys are ignored and each picture is stacked in the middle, whereas SVGAPlayer
        // draws a dynamic image in place of the sprite whose key it has.
        for (bitmap in dynamicItem.dynamicImage.values) {
            val side = box.height() / 4
            canvas.drawBitmap(bitmap, null, RectF(box.centerX() - side / 2, y, box.centerX() + side / 2, y + side), null)
            y += side
        }
        for ((text, textPaint) in dynamicItem.dynamicText.values) {
            y -= textPaint.ascent()
            canvas.drawText(text, box.centerX() - textPaint.measureText(text) / 2, y, textPaint)
            y += textPaint.descent()
        }
        for (layout in dynamicItem.dynamicLayoutText.values) {
            canvas.save()
            canvas.translate(box.centerX() - layout.getLineWidth(0) / 2, y)
            layout.draw(canvas)
            canvas.restore()
            y += layout.height
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
