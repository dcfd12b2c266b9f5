/*
 * Tests HomePageActivity, opened through its ARouter route with a UserId extra and picked up with
 * StartFlow.follow. Each test signs in as a seeded mobile and adjusts the shared store (follows,
 * chat-ups, beans) so the state under test starts known. The tests cover the follow button, the
 * latest-posts card count after a fresh post, chat-up gated on the bean balance, and the
 * achievement rows with the car list in DressActivity.
 */
package com.veldalin.jiuliao.prof

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.homepage.DressActivity
import com.veldalin.jiuliao.core.ui.homepage.HomePageActivity
import com.veldalin.jiuliao.core.ui.publish.PublishStateActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Another user's page as the route /core/activity/HomePageActivity opens it in the BA flavour
 * (HomePageActivity with UserId): their name, then follow; the 最新动态 card with their number of posts, turning to them;
 * 搭讪 (too few beans offer the recharge); their gift wall, medals and cars, the cars opening from
 * the page's car row.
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
        // Follows are stored as (viewer, target) pairs; dropping this one makes the button start
        // at 关注.
        BackendStandIn.store.follows.remove(10003L to 10001L)
        ARouter.getInstance().build("/core/activity/HomePageActivity").withLong("UserId", 10001L).navigation()
        val activity = StartFlow.follow(HomePageActivity::class.java)
        val follow = activity.findViewById<TextView>(R.id.tv_follow)
        // The page loads asynchronously, so the button text is only trusted once the nickname has
        // arrived.
        StartFlow.waitUntil("the page") { activity.findViewById<TextView>(R.id.tv_nickname).text.toString() == "晚风" }
        assertEquals("关注", follow.text.toString())
        StartFlow.tap(follow)
        // First the store must record the follow, then the button must reflect it. These are
        // separate waits because the text can change after the request.
        StartFlow.waitUntil("the follow") { BackendStandIn.store.follows(10003L, 10001L) }
        StartFlow.waitUntil("the follow shown") { follow.text.toString() == "已关注" }
    }

    @Test
    fun theLatestPostsCardCountsAndTurnsToTheirPosts() {
        StartFlow.signIn("13800000001")
        // Publishes as user 13800000001 through the real publish screen, so the count asserted
        // below includes this new post.
        ARouter.getInstance().build("/core/activity/PublishStateActivity").navigation()
        val publish = StartFlow.follow(PublishStateActivity::class.java)
        publish.findViewById<EditText>(R.id.input_text).setText("晚安")
        StartFlow.tap(publish.findViewById<TextView>(R.id.tv_publish))
        StartFlow.waitUntil("the post published") { publish.isFinishing }
        StartFlow.signIn("13800000003")
        ARouter.getInstance().build("/core/activity/HomePageActivity").withLong("UserId", 10001L).navigation()
        val page = StartFlow.follow(HomePageActivity::class.java)
        val card = page.findViewById<View>(R.id.con_dynamic)
        StartFlow.waitUntil("the latest posts card") { card.isShown }
        assertEquals("最新动态(2)", page.findViewById<TextView>(R.id.tv_dynamic).text.toString())
        StartFlow.tap(card)
        // Tapping the card should switch the pager to page 1, and the just-published text must be
        // visible there.
        StartFlow.waitUntil("their posts") { page.findViewById<ViewPager>(R.id.view_pager).currentItem == 1 &&
            StartFlow.visibleTexts(page.window.decorView).contains("晚安") }
    }

    @Test
    fun chatUpWithTooFewBeansOffersTheRechargeAndWithEnoughGreets() {
        val store = BackendStandIn.store
        StartFlow.signIn("13800000004")
        // With zero beans and no earlier greeting to 10001, a tap on 搭讪 can only lead to the
        // recharge offer.
        store.user(10004L).beans = 0
        store.chatUps.remove(10004L to 10001L)
        ARouter.getInstance().build("/core/activity/HomePageActivity").withLong("UserId", 10001L).navigation()
        val page = StartFlow.follow(HomePageActivity::class.java)
        val accost = page.findViewById<View>(R.id.con_accost)
        StartFlow.waitUntil("搭讪") { accost.isShown }
        StartFlow.tap(accost)
        // Either form of the offer passes: the recharge route recorded in StartFlow.lostRoutes, or
        // the dialog present under its tag.
        StartFlow.waitUntil("the recharge offer") {
            "/core/fragment/RechargeFastDialogFragment" in StartFlow.lostRoutes ||
                page.supportFragmentManager.findFragmentByTag("RechargeFastDialogFragment") != null
        }
        // The refused attempt must not have stored a greeting.
        assertFalse((10004L to 10001L) in store.chatUps)
        // The balance is set to exactly one chat-up, so a price charged once leaves 0. For
        // example, a price of 10 gives 10 − 10 = 0.
        store.user(10004L).beans = store.chatUpPrice
        StartFlow.tap(accost)
        StartFlow.waitUntil("the greeting") { (10004L to 10001L) in store.chatUps }
        assertEquals(0L, store.user(10004L).beans)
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
        // The total comes from the store's gift list, so only the lit count of 2 is fixed by this
        // test.
        assertEquals("已点亮 2/${BackendStandIn.store.gifts.size}", page.findViewById<TextView>(R.id.tv_gift_count).text.toString())
        StartFlow.tap(cars)
        // DressActivity is followed from the page that started it when the car row was tapped.
        val activity = StartFlow.follow(DressActivity::class.java, page)
        StartFlow.waitUntil("the cars") { StartFlow.visibleTexts(activity.window.decorView).contains("跑车座驾") }
        assertTrue(StartFlow.visibleTexts(activity.window.decorView).containsAll(listOf("座驾列表", "小鹿", "累计获得 1", "当前拥有 1")))
    }
}
