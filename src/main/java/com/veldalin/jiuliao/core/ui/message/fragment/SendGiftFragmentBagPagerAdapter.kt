/*
 * Pager adapter for the bag pages: each page view is a RecyclerView, and renderItem hands it one
 * list of gifts for the fragment's showViewPagerData to fill.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import androidx.recyclerview.widget.RecyclerView

import com.veldalin.jiuliao.common.adapter.SimplePagerAdapter
import com.veldalin.jiuliao.common.bean.beans.LiveGiftDto

class SendGiftFragmentBagPagerAdapter internal constructor(
    private val factory: SendGiftFragmentBagPagerAdapterFactory,
    layoutId: Int
) : SimplePagerAdapter<List<LiveGiftDto>, RecyclerView>(layoutId) {

    override fun renderItem(
        view: RecyclerView,
        itemAt: List<LiveGiftDto>
    ) {
        factory.fragment.showViewPagerData(view, itemAt, true)
    }

    /**
     * POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so all
     * bag pages are rebuilt with fresh data.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
