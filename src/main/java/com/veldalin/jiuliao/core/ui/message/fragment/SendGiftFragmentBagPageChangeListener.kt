/*
 * Relays page selection in the bag ViewPager to the fragment, which lights the page dot for the
 * selected position; scroll and scroll-state callbacks do nothing.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import androidx.viewpager.widget.ViewPager

class SendGiftFragmentBagPageChangeListener internal constructor(
    private val factory: SendGiftFragmentBagPageChangeListenerFactory
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        factory.fragment.lightPositionDots(position,true)
    }
}
