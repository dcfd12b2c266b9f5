/*
 * Sets a view's pixel width and height through its layout params; a view without layout params is
 * left unchanged.
 */
package com.veldalin.jiuliao.common.utils

import android.view.View

object ViewUtils {
    /**
     * 改控件的宽高（px）
     */
    fun updateViewBorder(view: View, width: Int, height: Int) {
        val params = view.layoutParams ?: return
        params.width = width
        params.height = height
        view.layoutParams = params
    }
}
