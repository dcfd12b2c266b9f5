package com.veldalin.jiuliao.prof

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.homepage.DressActivity
import com.veldalin.jiuliao.core.ui.homepage.HomePageActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Another user's page as the route /core/activity/HomePageActivity opens it in the BA flavour
 * (HomePageActivity with UserId): their name, then follow; their gift wall, medals and cars, the
 * cars opening from the page's car row.
 */
@RunWith(RobolectricTestRunner::class)
class UserPageTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
    }

    @Test
    fun showsTheUserAndFollows() {
        StartFlow.signIn("13800000003")
        BackendStandIn.store.follows.remove(10003L to 10001L)
        ARouter.getInstance().build("/core/activity/HomePageActivity").withLong("UserId", 10001L).navigation()
        val activity = StartFlow.follow(HomePageActivity::class.java)
        val follow = activity.findViewById<TextView>(R.id.tv_follow)
        StartFlow.waitUntil("the page") { activity.findViewById<TextView>(R.id.tv_nickname).text.toString() == "晚风" }
        assertEquals("关注", follow.text.toString())
        StartFlow.tap(follow)
        StartFlow.waitUntil("the follow") { BackendStandIn.store.follows(10003L, 10001L) }
        StartFlow.waitUntil("the follow shown") { follow.text.toString() == "已关注" }
    }

    @Test
    fun showsTheAchievementsOfTheUser() {
        StartFlow.signIn("13800000003")
        // 小鹿 (10004) was given gifts and owns a medal and a car in the seed
        ARouter.getInstance().build("/core/activity/HomePageActivity").withLong("UserId", 10004L).navigation()
        val page = StartFlow.follow(HomePageActivity::class.java)
        val cars = page.findViewById<View>(R.id.con_car)
        StartFlow.waitUntil("the car row") { cars.visibility == View.VISIBLE }
        assertTrue(page.findViewById<View>(R.id.con_badge).isShown)
        assertEquals("已点亮 2/${BackendStandIn.store.gifts.size}", page.findViewById<TextView>(R.id.tv_gift_count).text.toString())
        StartFlow.tap(cars)
        val activity = StartFlow.follow(DressActivity::class.java, page)
        StartFlow.waitUntil("the cars") { StartFlow.visibleTexts(activity.window.decorView).contains("跑车座驾") }
        assertTrue(StartFlow.visibleTexts(activity.window.decorView).containsAll(listOf("座驾列表", "小鹿", "累计获得 1", "当前拥有 1")))
    }
}
