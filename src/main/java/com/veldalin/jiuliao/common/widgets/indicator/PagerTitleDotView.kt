/*
 * Wraps a scale-and-colour pager title together with a red dot in one frame for a pager indicator.
 * It forwards every indicator callback to the title so the colour still transitions. The scaling
 * is applied to the whole frame, so the dot grows and shrinks with the text.
 */
package com.veldalin.jiuliao.common.widgets.indicator

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.veldalin.jiuliao.common.suger.dp2px
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 带红点的标题：文字 sptv 与右上角的 dot 一起缩放（选中原大，离开时缩到 minScale），文字颜色随之过渡
 */
class PagerTitleDotView(context: Context) : FrameLayout(context), IPagerTitleView {

    /**
     * Its own scaling does nothing, because 1 + (1 - 1) * percent is always 1.
     */
    val sptv = ScaleTransitionPagerTitleView(context).apply {
        // 缩放交给整个标题，文字本身保持原大
        minScale = 1f
    }
    /**
     * A 6dp square placed at the top end of the frame.
     */
    val dot = View(context).apply {
        setBackgroundColor(0xFFFF3B30.toInt())
    }
    /**
     * The scale of a title that has fully left. It is applied to this frame, not to sptv.
     */
    private var minScale = 0.75f

    init {
        addView(sptv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        // The 8dp top margin moves the dot down from the frame's top edge.
        addView(dot, LayoutParams(dp2px(6), dp2px(6), Gravity.END or Gravity.TOP).apply {
            topMargin = dp2px(8)
        })
    }

    fun setMinScale(minScale: Float) {
        this.minScale = minScale
    }

    override fun onSelected(index: Int, totalCount: Int) {
        sptv.onSelected(index, totalCount)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        sptv.onDeselected(index, totalCount)
    }

    /**
     * For example, with minScale 0.75 and enterPercent 0.4, the scale is 0.75 + 0.25 * 0.4 = 0.85.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        sptv.onEnter(index, totalCount, enterPercent, leftToRight)
        val scale = minScale + (1f - minScale) * enterPercent
        scaleX = scale
        scaleY = scale
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        sptv.onLeave(index, totalCount, leavePercent, leftToRight)
        // For example, with minScale 0.75 and leavePercent 0.4, the scale is 1 - 0.25 * 0.4 = 0.9.
        val scale = 1f + (minScale - 1f) * leavePercent
        scaleX = scale
        scaleY = scale
    }
}
