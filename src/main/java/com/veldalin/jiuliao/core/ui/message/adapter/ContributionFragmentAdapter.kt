/*
 * Feeds a two-page ViewPager2 with SingleContributionFragment instances, creating page 1 with true
 * and page 0 with false. createFragment returns the instance cached in the SparseArray for that
 * position, and otherwise builds a new one and caches it.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.core.ui.message.fragment.SingleContributionFragment

class ContributionFragmentAdapter(act: FragmentActivity) : FragmentStateAdapter(act) {

    private val mFragmentList = SparseArray<BaseFragment>()

    override fun getItemCount() = 2
    override fun createFragment(position: Int): Fragment {
        val mFragment = mFragmentList.get(position)
        return mFragment ?: getFragment(position)
    }

    private fun getFragment(position: Int): BaseFragment {
        val fragment = SingleContributionFragment.newInstance(position == 1)
        mFragmentList.put(position, fragment)
        return fragment
    }

}
