package com.veldalin.jiuliao.core.adapter

import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.core.ui.homepage.HomeTownCircumFragment

class HomeTownCircumAdapter(fm: FragmentManager, val typeList: List<String>) :
    FragmentStatePagerAdapter(fm) {

    /**
     * Fragments are cached by position. getItem only creates one when no fragment is stored for
     * that index.
     */
    private val mFragmentList = SparseArray<BaseFragment>()

    override fun getCount(): Int {
        return typeList.size
    }

    private fun getFragment(position: Int): BaseFragment {
        // Position must lie within typeList, because getCount reports typeList's size.
        val type = typeList[position]
        val newFragment = HomeTownCircumFragment.newInstance(type)
        mFragmentList.put(position, newFragment)
        return newFragment
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position] ?: getFragment(position)
    }

}
