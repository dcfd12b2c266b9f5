/*
 * Supplies one RechargeCenterFragment per tab name; the tab count is the size of the list, and
 * position p is built by newInstance(p). getItem reuses a fragment cached in fragmentMap, and
 * otherwise getFragment builds and caches one.
 */
package com.veldalin.jiuliao.core.ui.recharge

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import java.util.ArrayList
import java.util.HashMap

/**
 * Only the visible page is resumed; the other pages stay started.
 */
class RechargePagerAdapter(fm: FragmentManager, context: Context) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var tabList = ArrayList<String>()
    private var fragmentMap = HashMap<Int, RechargeCenterFragment>()

    /**
     * The given list is stored directly, not copied, so later changes to it change getCount.
     */
    fun setTabList(list: ArrayList<String>) {
        tabList = list
    }

    override fun getItem(position: Int): Fragment {

       return if (fragmentMap[position] != null) {
            fragmentMap[position]  ?:getFragment(position)
        } else {
            getFragment(position)
        }
    }

    private fun getFragment(position: Int): RechargeCenterFragment {
        val tabInfo = RechargeCenterFragment.newInstance(position)
        fragmentMap[position] = tabInfo
        return tabInfo
    }

    override fun getCount(): Int {
        return tabList.size
    }


}
