/*
 * Keeps one gift panel tab title in step with the pager indicator. Selecting a tab records its
 * version, bolds the title, tells the owning fragment whether the bag tab was chosen and clears
 * that tab's dot. Swipe progress flips the title's selected state at the halfway point.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.graphics.Typeface
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils
import com.veldalin.jiuliao.common.widgets.GiftTitleView
import com.veldalin.jiuliao.core.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class GiftTabTitleChangeListener internal constructor(
    private val outer: SendGiftFragmentMagicIndicatorAdapter,
    private val gtv: GiftTitleView
) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onSelected(index: Int, totalCount: Int) {
        val tab = outer.fragment.tabList[index]
        // Stores the tab's version under its type code each time the tab is selected.
        SharedPreferencesUtils.commitInt(tab.typeCode, tab.version)
        gtv.setTextType(Typeface.defaultFromStyle(Typeface.BOLD))
        if (ForceUtils.isIndexNotOutOfBounds(index, outer.fragment.tabList)) {
            outer.fragment.selPackage(tab.typeCode == outer.fragment.BAG_TYPE_CODE)
        }
        if (tab.typeCode == outer.fragment.BAG_TYPE_CODE) {
            outer.fragment.requireView().findViewById<GiftTitleView>(R.id.gtv_package).showDot(false)
        } else {
            // Choosing a tab other than the bag shows the gift pager and hides the bag pager, but
            // only if the gift pager is not already visible.
            if (outer.fragment.requireView().findViewById<ViewPager>(R.id.giftViewPager).visibility != View.VISIBLE) {
                outer.fragment.requireView().findViewById<ViewPager>(R.id.giftViewPager).show()
                outer.fragment.requireView().findViewById<ViewPager>(R.id.bagViewPager).hide()
            }
            gtv.showDot(false)
        }
    }

    /**
     * With leavePercent 0.4 the leaving title stays selected, and at 0.5 it is cleared; onEnter
     * selects from 0.5 on, so the two titles swap at the midpoint.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        gtv.isSelected = leavePercent < 0.5f
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        gtv.setTextType(Typeface.defaultFromStyle(Typeface.NORMAL))
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        gtv.isSelected = enterPercent >= 0.5f
    }
}
