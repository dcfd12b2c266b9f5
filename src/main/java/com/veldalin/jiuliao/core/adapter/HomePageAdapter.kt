package com.veldalin.jiuliao.core.adapter

import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.veldalin.jiuliao.core.ui.homepage.HomePageInformationFragment
import com.veldalin.jiuliao.core.ui.main.dynamic_square.DynamicTabFragment

/**
 * Only the visible page is resumed. Off-screen fragments stay started but not resumed.
 */
class HomePageAdapter(fm: FragmentManager, var userId: Long) : FragmentPagerAdapter(
    fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    private val mFragmentList = SparseArray<Fragment>()

    /**
     * Fragments are cached per position, so repeated getItem calls return the same instance.
     */
    override fun getItem(position: Int): Fragment = mFragmentList[position] ?: getFragment(position)

    private fun getFragment(position: Int): Fragment {
        val newFragment: Fragment = when (position) {
            0 -> HomePageInformationFragment.newInstance()
            else -> DynamicTabFragment.newInstance(null, userId = userId)
        }
        mFragmentList.put(position, newFragment)
        return newFragment
    }

    override fun getCount(): Int = 2
}
