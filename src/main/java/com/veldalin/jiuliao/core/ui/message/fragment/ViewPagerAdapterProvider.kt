/*
 * Creates the gift pager adapter. Each PrivateGroupInfo becomes one page, which inflates
 * view_cmp_just_grid as a RecyclerView. The fragment then fills that grid with the group's gift
 * list.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.common.adapter.SimplePagerAdapter
import com.veldalin.jiuliao.common.bean.beans.PrivateGroupInfo
import com.veldalin.jiuliao.core.R

internal class ViewPagerAdapterProvider(val fragment: PrivateSendGiftFragment) : () -> SimplePagerAdapter<PrivateGroupInfo, RecyclerView> {
    override fun invoke(): SimplePagerAdapter<PrivateGroupInfo, RecyclerView> {
        return object : SimplePagerAdapter<PrivateGroupInfo, RecyclerView>(R.layout.view_cmp_just_grid) {
            /**
             * This runs for each page as it is rendered, so the grid contents always follow the
             * current item's giftList.
             */
            override fun renderItem(view: RecyclerView, itemAt: PrivateGroupInfo) {
                fragment.showViewPagerData(view, itemAt.giftList)
            }

            /**
             * A side effect is that unchanged pages are also destroyed and rendered again on every
             * change.
             */
            override fun getItemPosition(obj: Any): Int {
                // always rebuild pages on notifyDataSetChanged
                return POSITION_NONE
            }
        }
    }
}
