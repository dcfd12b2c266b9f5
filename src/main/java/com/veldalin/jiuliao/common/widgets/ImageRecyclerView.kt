/*
 * Pauses the Fresco image pipeline while the list moves fast and resumes it when scrolling slows
 * or stops, so images are requested only when rows can be seen.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco

class ImageRecyclerView(context: Context, attributeSet: AttributeSet?) : RecyclerView(context, attributeSet) {

    init {
        /**
         * 在屏幕滚动动画差不多结束时，才启动图片的重新加载
         * 注意大小限制80
         */
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Resumes on idle even if the last scroll step was large enough to pause.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The threshold is in pixels per scroll callback: a dy of 120 pauses loading,
                // while 30 or -30 resumes it.
                if (Math.abs(dy) < 80) {
                    Fresco.getImagePipeline().resume()
                } else {
                    Fresco.getImagePipeline().pause()
                }
            }
        })
    }


}
