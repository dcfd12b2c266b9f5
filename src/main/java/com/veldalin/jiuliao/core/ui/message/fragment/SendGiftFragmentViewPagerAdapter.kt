/*
 * Pager adapter for gift groups: each page view is a RecyclerView, which the fragment fills with
 * that group's gift list.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import androidx.recyclerview.widget.RecyclerView

import com.veldalin.jiuliao.common.adapter.SimplePagerAdapter
import com.veldalin.jiuliao.common.bean.beans.GroupInfo

class SendGiftFragmentViewPagerAdapter internal constructor(
    private val factory: SendGiftFragmentViewPagerAdapterFactory,
    layoutId: Int
) : SimplePagerAdapter<GroupInfo, RecyclerView>(layoutId) {

    override fun renderItem(
        view: RecyclerView,
        itemAt: GroupInfo
    ) {
        factory.fragment.showViewPagerData(view, itemAt.giftList)
    }

    /**
     * POSITION_NONE forces every page to be recreated on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
