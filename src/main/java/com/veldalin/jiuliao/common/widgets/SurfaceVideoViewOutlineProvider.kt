/*
 * Supplies an outline that follows the view's current size, so the rounding stays correct after a
 * resize.
 */
package com.veldalin.jiuliao.common.widgets

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 圆角轮廓：配合 clipToOutline 把视图裁成 radius（px）的圆角矩形
 */
class SurfaceVideoViewOutlineProvider(private val radius: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
