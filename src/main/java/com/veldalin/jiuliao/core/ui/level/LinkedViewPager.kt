/*
 * ViewPager that pushes its own page changes onto another pager, so both show the same index.
 */
package com.veldalin.jiuliao.core.ui.level

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * 与另一个 ViewPager 联动：本页切换时，另一个切到同一页（等级中心的内容页带动背景页）
 */
class LinkedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    fun setViewPager(other: ViewPager) {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The index check skips a redundant set, which also stops a back-and-forth loop if
                // the other pager is linked back to this one.
                if (other.currentItem != position) {
                    other.currentItem = position
                }
            }
        })
    }
}
