/*
 * Moves the home page pager to the tapped tab's index, looking up view_pager in the adapter's
 * activity on each click instead of keeping a reference to it.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View
import androidx.viewpager.widget.ViewPager

import com.veldalin.jiuliao.core.R

internal class MagicIndicatorTabClick(private val adapter: MagicIndicatorAdapter, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val vp = adapter.activity.findViewById<ViewPager>(R.id.view_pager)
        vp.currentItem = index
    }
}
