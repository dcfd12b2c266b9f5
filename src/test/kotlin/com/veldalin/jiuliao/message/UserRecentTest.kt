/*
 * Shows that a chat partner seen on the messages tab turns up in the recent-contacts list, and
 * that inviting them is marked on the row. Two bare FragmentActivity hosts are used in turn. First
 * MessageParentFragment lists the received conversation, and with it the conversation's user is
 * saved. Then UserRecentFragment reads those saved users. The order matters: the recent list is
 * opened only after the tab has shown the conversation and had time to save.
 */
package com.veldalin.jiuliao.message

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.fragment.MessageParentFragment
import com.veldalin.jiuliao.core.ui.message.fragment.UserRecentFragment
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Recent contacts (UserRecentFragment, the family invite page's list): the people in my
 * conversations show, and inviting one marks the row 已邀请.
 */
@RunWith(RobolectricTestRunner::class)
class UserRecentTest {

    @Before
    fun setUp() {
        // Set before each test, because both fragments read the application through CommonInit.
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    private fun screen(activity: FragmentActivity) = StartFlow.visibleTexts(activity.window.decorView)

    @Test
    fun chatPartnerShowsAndIsInvited() {
        MessageFlow.signInAndConnect()
        // The conversation with 山川 exists before the tab opens, so its first load lists it.
        MessageFlow.receiveText(10003L, "山川", "晚上好")
        // The messages tab lists the conversation.
        val tab = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        tab.supportFragmentManager.beginTransaction().add(android.R.id.content, MessageParentFragment.newInstance()).commitNow()
        StartFlow.waitUntil("the conversation") { screen(tab).contains("晚上好") }
        Thread.sleep(1000) // the tab saves its conversations' users off the main thread

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A second host, so the recent list loads its data on its own rather than from the tab's
        // view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, UserRecentFragment.newInstance()).commitNow()
        StartFlow.waitUntil("the recent contact") { screen(activity).containsAll(listOf("山川", "邀请")) }
        // Idles the main looper so the list has laid out its rows before one is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        // Taps the first laid-out row, which must be 山川's for the invited mark to appear where
        // expected.
        StartFlow.tap(activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0))
        StartFlow.waitUntil("the invited mark") { screen(activity).contains("已邀请") }
    }
}
