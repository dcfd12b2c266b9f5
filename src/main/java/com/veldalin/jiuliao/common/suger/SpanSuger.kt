/*
 * Puts a locally bundled image into Fresco-backed rich text.
 */
package com.veldalin.jiuliao.common.suger

import android.content.Context
import android.net.Uri
import androidx.annotation.DrawableRes
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.widget.text.span.BetterImageSpan

/**
 * 用本地图片替换 [start, end] 的文字，图片宽高为像素，与文字居中对齐
 */
fun DraweeSpanStringBuilder.setImageSpan(
    context: Context,
    @DrawableRes resId: Int,
    start: Int,
    end: Int,
    width: Int,
    height: Int
) {
    val hierarchy = GenericDraweeHierarchyBuilder(context.resources).build()
    val controller = Fresco.newDraweeControllerBuilder()
        .setUri(Uri.parse("res://" + context.packageName + "/" + resId))
        .build()
    // start and end are character positions in this builder's text, and width and height are
    // passed to the span as pixels.
    setImageSpan(context, hierarchy, controller, start, end, width, height, false, BetterImageSpan.ALIGN_CENTER)
}
