/*
 * Creates the bag pager adapter, pairing this factory, which exposes the fragment, with the grid
 * layout used for every bag page.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import com.veldalin.jiuliao.core.R

internal class SendGiftFragmentBagPagerAdapterFactory(
    val fragment: SendGiftFragment
) : () -> SendGiftFragmentBagPagerAdapter {
    override fun invoke(): SendGiftFragmentBagPagerAdapter {
        return SendGiftFragmentBagPagerAdapter(
            this,
            R.layout.view_cmp_just_grid
        )
    }
}
