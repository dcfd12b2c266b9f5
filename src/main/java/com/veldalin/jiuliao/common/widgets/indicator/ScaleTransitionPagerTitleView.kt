/*
 * Adds scaling to a colour-transition pager title. The superclass blends the text colour as the
 * title enters or leaves, and this class then scales the title linearly between minScale and 1 by
 * the same percent.
 */
package com.veldalin.jiuliao.common.widgets.indicator

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 选中时原大，离开时缩到 minScale，颜色随之在 normalColor 与 selectedColor 间过渡
 */
class ScaleTransitionPagerTitleView(context: Context) : ColorTransitionPagerTitleView(context) {

    /**
     * 1 disables scaling; values below 1 shrink titles that are not selected.
     */
    var minScale = 0.75f

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // For example, with minScale 0.75 and enterPercent 0.5, the scale is 0.875.
        val scale = minScale + (1f - minScale) * enterPercent
        scaleX = scale
        scaleY = scale
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // Goes from 1 at leavePercent 0 down to minScale at leavePercent 1.
        val scale = 1f + (minScale - 1f) * leavePercent
        scaleX = scale
        scaleY = scale
    }
}
