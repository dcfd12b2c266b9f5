package com.veldalin.jiuliao.core.ui.message.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.veldalin.jiuliao.common.adapter.PrivateGiftAdapter
import com.veldalin.jiuliao.core.R

class ViewPagerPageListener(private val provider: ViewPagerChangeListenerProvider) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Any scroll movement, even partial, closes the gift count list.
        provider.fragment.hideCountListView()
    }

    override fun onPageSelected(position: Int) {
        // If the child is not a RecyclerView holding a PrivateGiftAdapter, the current adapter
        // becomes null. Position and tab dots still update either way.
        val childAt = provider.fragment.requireView().findViewById<ViewPager>(R.id.giftViewPager).getChildAt(position)

        val recyclerView = if (childAt is RecyclerView) childAt else null
        val adapter = recyclerView?.adapter
        provider.fragment.currentGiftAdapter = if (adapter is PrivateGiftAdapter) adapter else null
        provider.fragment.currentPagePosition = position
        provider.fragment.changeTabAndDotsCount(position)
    }
}
