/*
 * Checks the order in which BaseActivity runs its creation hooks, using a subclass that records
 * each hook as it is called; Robolectric's setup() creates, starts and resumes it.
 */
package com.veldalin.jiuliao.common.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.veldalin.jiuliao.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * BaseActivity sets the layout of getLayoutId, then calls setHeader, initViews and initEvents in
 * that order, each with the layout's root view.
 */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    /**
     * Appends hook names in call order and keeps the root passed to initViews, so initEvents can
     * report whether it received that same view object.
     */
    class OrderActivity : BaseActivity() {
        val calls = mutableListOf<String>()
        var initRoot: View? = null

        override fun getLayoutId(): Int = R.layout.dialog_common

        override fun setHeader() {
            calls += "setHeader"
        }

        override fun initViews(rootView: View, savedInstanceState: Bundle?) {
            calls += "initViews"
            initRoot = rootView
        }

        override fun initEvents(rootView: View) {
            // Uses identity (===) rather than equality, because both hooks must be handed the one
            // inflated root.
            calls += "initEvents:" + (rootView === initRoot)
        }
    }

    @Test
    fun layoutThenHeaderViewsAndEvents() {
        val activity = Robolectric.buildActivity(OrderActivity::class.java).setup().get()

        assertEquals(listOf("setHeader", "initViews", "initEvents:true"), activity.calls)
        // Finding the title view inside the recorded root shows that this root is the layout named
        // by getLayoutId.
        assertNotNull(activity.initRoot!!.findViewById<TextView>(R.id.tv_common_title))
    }
}
