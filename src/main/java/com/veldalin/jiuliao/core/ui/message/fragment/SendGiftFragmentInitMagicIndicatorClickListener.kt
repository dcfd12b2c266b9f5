/*
 * Handles a tap on a gift-category tab, taking the tab item from the indicator adapter's list by
 * the index fixed at creation. Unless it is the bag tab, the tap shows the gift pager and its
 * dots, hides the bag pager and its dots, and refreshes the bag. It then moves the indicator to
 * the tapped index and moves the gift pager to the page the fragment maps to the tab's type code.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.veldalin.jiuliao.common.bean.beans.TabItemInfo
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R

import net.lucode.hackware.magicindicator.MagicIndicator

internal class SendGiftFragmentInitMagicIndicatorClickListener(
    private val adapter: SendGiftFragmentMagicIndicatorAdapter,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val item = adapter.list[index] as TabItemInfo
        // Taps on the bag tab stop here, so this listener never switches to the bag pager.
        if (item.typeCode.equals(adapter.fragment.BAG_TYPE_CODE)) return
        adapter.fragment.view!!.findViewById<ViewPager>(R.id.giftViewPager).show()
        adapter.fragment.showDotter(
            adapter.fragment.view!!.findViewById<LinearLayout>(R.id.dotter),
            true
        )
        adapter.fragment.view!!.findViewById<ViewPager>(R.id.bagViewPager).inVisible()
        adapter.fragment.refreshBag()
        adapter.fragment.showDotter(
            adapter.fragment.view!!.findViewById<LinearLayout>(R.id.dotter_bag),
            false
        )
        adapter.fragment.view!!.findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(index)
        // The gift pager page comes from the fragment's lookup by type code, not from the tab
        // index.
        val currentIndex: Int = adapter.fragment.getCurrentTabPosition(item.typeCode)
        adapter.fragment.view!!.findViewById<ViewPager>(R.id.giftViewPager).currentItem = currentIndex
    }
}
