/*
 * Keeps the fragment in step with the main gift pager. Any scroll hides the count list. Selecting
 * a page updates the fragment's current gift adapter and page position, then has the fragment
 * update the tabs and dots for that page.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import androidx.viewpager.widget.ViewPager

import com.veldalin.jiuliao.core.ui.message.adapter.GiftAdapter

class SendGiftFragmentViewPageChangeListener internal constructor(
    private val factory: SendGiftFragmentViewPageChangeListenerFactory
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

        // onPageScrolled fires repeatedly during a swipe, so the count list is hidden as soon as
        // paging starts.
        factory.fragment.hideCountListView()
    }

    /**
     * currentGiftAdapter becomes null when the page at this position has not been created yet or
     * holds no GiftAdapter.
     */
    override fun onPageSelected(position: Int) {
        //更新选中的giftAdapter
        factory.fragment.currentGiftAdapter =
            factory.fragment.viewPagerAdapter.getViewAt(position)?.adapter as? GiftAdapter
        factory.fragment.currentPagePosition = position
        factory.fragment.changeTabAndDotsCount(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
