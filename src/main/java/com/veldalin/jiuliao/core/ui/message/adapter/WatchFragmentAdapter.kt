package com.veldalin.jiuliao.core.ui.message.adapter

import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.core.ui.message.fragment.WatchFragment

class WatchFragmentAdapter(act: FragmentActivity, val typeList: MutableList<String>) : FragmentStateAdapter(act) {

    override fun getItemCount(): Int = typeList.size

    override fun createFragment(position: Int): Fragment {
        // A position always gets a newly built fragment.
        return getFragment(position)
    }

    /**
     * Keyed by position, so each entry holds the type that was at that index when it was last
     * created.
     */
    private val mFragmentList = SparseArray<BaseFragment>()

    private fun getFragment(position: Int): BaseFragment {
        val type = typeList[position]
        val fragment = WatchFragment.newInstance(type)
        mFragmentList.put(position, fragment)
        return fragment
    }
}
