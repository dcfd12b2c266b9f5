package com.veldalin.jiuliao.prof

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.homepage.A1PAHomePageActivity
import com.veldalin.jiuliao.core.ui.homepage.UserWxInfoFragment
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Another user's page as the route /core/activity/HomePageActivity opens it (A1PAHomePageActivity
 * with UserId): their name, say hello, unlock their WeChat ID from "more"; with too few beans
 * the unlock is refused.
 */
@RunWith(RobolectricTestRunner::class)
class HomePageTest {

    private val store get() = BackendStandIn.store

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
    }

    private fun open(userId: Long): A1PAHomePageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), A1PAHomePageActivity::class.java).putExtra("UserId", userId)
        val activity = StartFlow.launch(A1PAHomePageActivity::class.java, intent)
        StartFlow.waitUntil("the page") { activity.findViewById<TextView>(R.id.tv_nickname_content).text.isNotEmpty() }
        return activity
    }

    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        StartFlow.tap(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun wxDialog(activity: A1PAHomePageActivity): View {
        tap(activity.findViewById(R.id.iv_more))
        val more = activity.supportFragmentManager.findFragmentByTag("HomePageActionFragment")!!
        tap(more.requireView().findViewById(R.id.tv_wx))
        StartFlow.waitUntil("the WeChat dialog") { activity.supportFragmentManager.findFragmentByTag("UserWxInfoFragment") != null }
        return (activity.supportFragmentManager.findFragmentByTag("UserWxInfoFragment") as UserWxInfoFragment).requireView()
    }

    @Test
    fun showsTheUserAndSaysHello() {
        StartFlow.signIn("13800000003")
        store.chatUps.remove(10003L to 10001L)
        val beans = store.user(10003).beans
        val activity = open(10001)
        assertEquals("晚风", activity.findViewById<TextView>(R.id.tv_nickname_content).text.toString())
        tap(activity.findViewById(R.id.con_strike_up))
        StartFlow.waitUntil("the hello") { (10003L to 10001L) in store.chatUps }
        assertEquals(beans - store.chatUpPrice, store.user(10003).beans)
    }

    @Test
    fun unlocksTheWeChatId() {
        StartFlow.signIn("13800000003")
        val beans = store.user(10003).beans
        val view = wxDialog(open(10001))
        assertTrue(StartFlow.visibleTexts(view).containsAll(listOf("*********", "100金币", "立即查看")))
        tap(view.findViewById(R.id.view_action))
        StartFlow.waitUntil("the unlock") { view.findViewById<TextView>(R.id.tv_wx_num).text.toString() == "wanfeng98" }
        assertEquals(beans - 100, store.user(10003).beans)
    }

    @Test
    fun unlockingWithTooFewBeansIsRefused() {
        StartFlow.signIn("13800000004")
        val view = wxDialog(open(10001))
        tap(view.findViewById(R.id.view_action))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("*********", view.findViewById<TextView>(R.id.tv_wx_num).text.toString())
        assertEquals(0L, store.user(10004).beans)
    }
}
