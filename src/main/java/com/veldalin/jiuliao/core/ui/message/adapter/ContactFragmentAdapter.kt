package com.veldalin.jiuliao.core.ui.message.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.veldalin.jiuliao.common.bean.beans.UserDataTab
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.core.ui.message.fragment.ContactsFragment

/**
 *
 * 联系人适配器
 *
 */
class ContactFragmentAdapter(fm: FragmentManager, var context: Context) :

    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    //所有tab类型
    var typeList: List<UserDataTab> = mutableListOf()


    /**
     * Fragments are cached by position, not by tab type.
     */
    private val fragmentMap = hashMapOf<Int, ContactsFragment>()


    override fun getCount() = typeList.size

    /**
     * Returns the cached fragment when there is one, so getCurrentFragment hands back the instance
     * the pager shows.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = fragmentMap[position] ?: getFragment(position)
        return fragment
    }

    /**
     * Caches the fragment the pager really shows, which after a restore is the one the
     * FragmentManager brought back rather than one getItem made.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { fragmentMap[position] = it as ContactsFragment }

    private fun getFragment(position: Int): ContactsFragment {
        val bean = typeList[position]
        val fragment = ContactsFragment.newInstance(bean.userDataTabType)
        fragmentMap[position] = fragment
        return fragment

    }

    /**
     * Returns null for an out-of-range position instead of throwing. A valid position with no
     * fragment yet creates one.
     */
    fun getCurrentFragment(position: Int): Fragment? {
        return if (ForceUtils.isIndexNotOutOfBounds(position, typeList)) {
            getItem(position)
        } else {
            null
        }
    }

    override fun getPageTitle(position: Int): CharSequence = typeList[position].userTabName

}
