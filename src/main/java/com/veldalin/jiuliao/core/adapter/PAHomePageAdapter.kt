/*
 * Supplies the three pages of a home-page view pager: basic information, a dynamics tab for
 * `userId`, and a photo album. `getItem` first looks in a `SparseArray` keyed by position and only
 * falls back to `getFragment`, which builds the page and stores it there. Later calls for the same
 * position therefore get the same instance. Only the current page is resumed; the others stop at
 * the started state.
 */
package com.veldalin.jiuliao.core.adapter

import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.veldalin.jiuliao.core.ui.homepage.PAHomePageInformationFragment
import com.veldalin.jiuliao.core.ui.main.dynamic_square.PADynamicTabFragment
import com.veldalin.jiuliao.core.ui.main.dynamic_square.PhotoAlbumFragment

class PAHomePageAdapter(
    fm: FragmentManager,
    var userId: Long
) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mFragmentList = SparseArray<Fragment>()

    /**
     * 注意 需要缓存防止重复new Fragment
     */
    override fun getItem(position: Int): Fragment {
        var item = mFragmentList.get(position)
        if (item == null) {
            item = getFragment(position)
        }

        return item
    }

    private fun getFragment(position: Int): Fragment {
        val item: Fragment
        when (position) {
            0 -> {
                //基本信息
                item = PAHomePageInformationFragment.newInstance()
            }
            1 -> {
                item = PADynamicTabFragment.newInstance(null, passUserId = userId, isManger = true)
            }
            2 -> {
                item = PhotoAlbumFragment.newInstance()
            }
            else -> {
                // Unreachable while `getCount` returns 3; any position from 3 up would get an
                // empty `Fragment`.
                item = Fragment()
            }
        }
        mFragmentList.put(position, item)

        return item
    }

    override fun getCount(): Int {
        return 3
    }
}
