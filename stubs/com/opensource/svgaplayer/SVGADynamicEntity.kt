// Stand-in for SVGAPlayer-Android (not served by Maven Central): the pictures and texts that stand
// in the animation's slots (by key); SVGADrawable shows them in its plain frame.
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.text.StaticLayout
import android.text.TextPaint

class SVGADynamicEntity {
    internal val dynamicImage = LinkedHashMap<String, Bitmap>()
    internal val dynamicText = LinkedHashMap<String, Pair<String, TextPaint>>()
    internal val dynamicLayoutText = LinkedHashMap<String, StaticLayout>()

    fun setDynamicImage(bitmap: Bitmap, forKey: String) {
        dynamicImage[forKey] = bitmap
    }

    fun setDynamicText(text: String, textPaint: TextPaint, forKey: String) {
        dynamicText[forKey] = text to textPaint
    }

    fun setDynamicText(layoutText: StaticLayout, forKey: String) {
        dynamicLayoutText[forKey] = layoutText
    }
}
