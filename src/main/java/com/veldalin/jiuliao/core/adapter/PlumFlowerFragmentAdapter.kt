/*
 * Pages through a fixed, caller-owned list of fragments, and the page count follows the list's
 * size.
 */
package com.veldalin.jiuliao.core.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 梅花页面 Fragment 适配器
 */
class PlumFlowerFragmentAdapter(val fragmentList: List<Fragment>, fm: FragmentManager, context: Context) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * Returns the same instance from the list each time, even after the state adapter has
     * destroyed that page.
     */
    override fun getItem(position: Int): Fragment = fragmentList[position]
}
