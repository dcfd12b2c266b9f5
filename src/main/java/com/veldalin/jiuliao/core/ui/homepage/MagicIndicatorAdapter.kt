/*
 * Builds the tab strip for the home page pager: one bold, scaling title for each entry in the
 * activity's mTabTitles, plus a short rounded line under the selected tab. Each title gets a
 * MagicIndicatorTabClick that moves view_pager to that title's index. A title's starting color and
 * scale come from the pager's current item at the moment the title is built. So view_pager must
 * already be in the activity's layout when the navigator asks for titles.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.content.Context
import android.graphics.Typeface
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.dp2pxf
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.widgets.indicator.ScaleTransitionPagerTitleView
import com.veldalin.jiuliao.core.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

internal class MagicIndicatorAdapter(val activity: A1PAHomePageActivity) : CommonNavigatorAdapter() {

    /**
     * The tab count follows mTabTitles, and getTitleView reads the same list by index, so each
     * index must stay below its size.
     */
    override fun getCount(): Int = activity.mTabTitles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
        scaleTransitionPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        // minScale is set on the view itself; the 0.9 starting scale below is applied directly and
        // does not use it.
        scaleTransitionPagerTitleView.minScale = 0.8f
        scaleTransitionPagerTitleView.text = activity.mTabTitles[index]
        scaleTransitionPagerTitleView.setPadding(DensityHelper.dp2px(16), 0, DensityHelper.dp2px(16), 0)
        scaleTransitionPagerTitleView.textSize = 18f
        scaleTransitionPagerTitleView.normalColor = ContextCompat.getColor(context, R.color.black_666)
        scaleTransitionPagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.black_333)
        scaleTransitionPagerTitleView.setOnClickListener(MagicIndicatorTabClick(adapter = this, index = index))
        val viewPager = activity.findViewById<ViewPager>(R.id.view_pager)
        // Sets the look before any swipe happens. The tab matching the current page, for example
        // index 0 on a newly opened pager, starts at full size in the darker color; every other
        // tab starts at 0.9 scale in the lighter color.
        if (viewPager.currentItem == index) {
            scaleTransitionPagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.black_333))
            scaleTransitionPagerTitleView.scaleX = 1f
            scaleTransitionPagerTitleView.scaleY = 1f
        } else {
            scaleTransitionPagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.black_666))
            scaleTransitionPagerTitleView.scaleX = 0.9f
            scaleTransitionPagerTitleView.scaleY = 0.9f
        }
        return scaleTransitionPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY makes the line use the fixed lineWidth of 6 dp instead of the title's
        // width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = dp2pxf(3)
        indicator.lineWidth = dp2pxf(6)
        indicator.roundRadius = dp2pxf(2)
        // The accelerating start and the decelerating end shape how the line's two ends move
        // during a page swipe.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        // yOffset is given in raw pixels, not converted from dp like the sizes above.
        indicator.yOffset = 12f
        indicator.setColors(GlobalUtils.getColor(R.color.app_main))
        return indicator
    }
}
