/*
 * Creates the gift-group pager adapter, linking it to the fragment through this factory and using
 * the same grid page layout as the bag pages.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import com.veldalin.jiuliao.core.R

internal class SendGiftFragmentViewPagerAdapterFactory(
    val fragment: SendGiftFragment
) : () -> SendGiftFragmentViewPagerAdapter {
    override fun invoke(): SendGiftFragmentViewPagerAdapter {
        return SendGiftFragmentViewPagerAdapter(this,R.layout.view_cmp_just_grid)
    }
}
