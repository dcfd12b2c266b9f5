/*
 * Holds two image views stacked in one frame, the avatar below and the frame image above, both
 * centered. Each setImage call first resizes both views from dp and sets the avatar rounding. It
 * then loads the avatar from a URL or a resource, and then shows or hides the frame. For example,
 * headSize 40 and frameSize 56 leave the frame 8 dp beyond the avatar on every side.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.dp2pxf
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageLocal
import com.veldalin.jiuliao.common.suger.show

/**
 * 带头像框的头像：头像居中，头像框盖在上面、比头像大一圈；没有头像框时只显示头像。
 */
class PhotoHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val headView = SimpleDraweeView(context)
    private val frameView = SimpleDraweeView(context)

    init {
        // Both views start at zero size, so nothing shows until setImage lays them out. The frame
        // is added second so it draws on top.
        addView(headView, LayoutParams(0, 0, Gravity.CENTER))
        addView(frameView, LayoutParams(0, 0, Gravity.CENTER))
        frameView.hide()
    }

    /**
     * @param headSize 头像边长（dp）
     * @param frameSize 头像框边长（dp）
     * @param radius 头像圆角（dp），0 时为圆形
     */
    fun setImage(headPic: String?, headFrame: String?, headSize: Int, frameSize: Int, radius: Int = 0) {
        layoutHead(headSize, frameSize, radius)
        headView.loadImage(headPic, headSize.toFloat(), headSize.toFloat())
        showFrame(headFrame, frameSize)
    }

    fun setImage(headRes: Int, headFrame: String?, headSize: Int, frameSize: Int, radius: Int = 0) {
        layoutHead(headSize, frameSize, radius)
        headView.loadImageLocal(headRes)
        showFrame(headFrame, frameSize)
    }

    private fun layoutHead(headSize: Int, frameSize: Int, radius: Int) {
        headView.layoutParams = LayoutParams(dp2px(headSize), dp2px(headSize), Gravity.CENTER)
        frameView.layoutParams = LayoutParams(dp2px(frameSize), dp2px(frameSize), Gravity.CENTER)
        headView.hierarchy.roundingParams =
            if (radius == 0) RoundingParams.asCircle() else RoundingParams.fromCornersRadius(dp2pxf(radius))
    }

    private fun showFrame(headFrame: String?, frameSize: Int) {
        // A null or empty frame hides the frame view, so reusing this view clears an earlier
        // frame.
        if (headFrame.isNullOrEmpty()) {
            frameView.hide()
        } else {
            frameView.show()
            frameView.loadImage(headFrame, frameSize.toFloat(), frameSize.toFloat())
        }
    }
}
