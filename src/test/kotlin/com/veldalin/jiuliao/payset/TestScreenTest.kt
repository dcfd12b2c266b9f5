/*
 * Opens the test screen by its ARouter path while signed in, and checks two things. Its entry list
 * must read in sorted order, and its logout entry must clear the session. The entries come from
 * one TextView joined by 、, which the test splits and compares with its own sorted copy.
 */
package com.veldalin.jiuliao.payset

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.app.RouteTable
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.ui.test.TestActivity
import com.veldalin.jiuliao.start.StartFlow
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The test screen at /app/activity/TestActivity: it lists its entries in character order, and its
 * logout entry signs the user out through LoginManager.
 */
@RunWith(RobolectricTestRunner::class)
class TestScreenTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // The route table is registered before ARouter.init, so navigating by path can find
        // TestActivity.
        RouteTable.register()
        ARouter.init(RuntimeEnvironment.getApplication())
        StartFlow.prepare()
        StartFlow.signIn("13900000018")
    }

    @Test
    fun logoutFromTheTestScreen() {
        ARouter.getInstance().build("/app/activity/TestActivity").navigation()
        val activity = StartFlow.follow(TestActivity::class.java)
        val entries = activity.findViewById<TextView>(R.id.tv_entries).text.toString().split("、")
        // Sorting by String's natural order must give back the same list, so the entries are shown
        // in character order.
        assertEquals(entries.sorted(), entries)
        assertTrue(entries.contains("退出登录"))
        val logout = activity.findViewById<TextView>(R.id.tv_clear_session)
        StartFlow.tap(logout)
        // The logout view's own text changing is the signal that logout has finished; the session
        // id is then empty.
        StartFlow.waitUntil("the logout") { logout.text == "退出登录成功" }
        assertTrue(SessionUtils.getSessionId().isEmpty())
    }
}
