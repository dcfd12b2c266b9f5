package com.veldalin.jiuliao.core.ui.message.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.veldalin.jiuliao.common.adapter.PrivateGiftAdapter

class ViewPagerPageListener(private val provider: ViewPagerChangeListenerProvider) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Any scroll movement, even partial, closes the gift count list.
        provider.fragment.hideCountListView()
    }

    override fun onPageSelected(position: Int) {
        // If the page at this position has not been created yet or holds no PrivateGiftAdapter,
        // the current adapter becomes null. Position and tab dots still update either way.
        val childAt = provider.fragment.viewPagerAdapter.getViewAt(position)

        val recyclerView = if (childAt is RecyclerView) childAt else null
        val adapter = recyclerView?.adapter
        provider.fragment.currentGiftAdapter = if (adapter is PrivateGiftAdapter) adapter else null
        provider.fragment.currentPagePosition = position
        provider.fragment.changeTabAndDotsCount(position)
    }
}
