/*
 * Tests CircleDynamicActivity, the posts of one circle. setUp signs in and puts post 1 into circle
 * 61. tearDown returns every post's groupId to 0 and removes the follow the second test adds,
 * because the store is shared between tests. The first test enters from the main screen's square
 * by finding the shown circle title and walking up to its grid cell. The second opens the route
 * directly with the circle's ID and reads only the Follow tab's fragment.
 */
package com.veldalin.jiuliao.square

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.main.dynamic_square.CircleDynamicActivity
import com.veldalin.jiuliao.core.ui.main.dynamic_square.DynamicTabFragment
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A circle's posts (/core/activity/CircleDynamicActivity, ID = groupId), reached from the
 * square's topic grid: the circle and its posts, most liked first; its 关注 tab keeps the posts
 * of the users I follow.
 */
@RunWith(RobolectricTestRunner::class)
class CircleDynamicTest {

    @Before
    fun setUp() {
        StartFlow.prepare()
        StartFlow.signIn()
        // Server side: my post 1 is in the circle 晒晒晚霞 (61), post 2 (山川's) is not
        BackendStandIn.store.posts.first { it.postId == 1L }.groupId = 61
    }

    @After
    fun tearDown() {
        StartFlow.destroyLaunched()
        OrderDialogManager.release()
        // Posts are shared across tests, so any circle membership set here or in a test is undone.
        BackendStandIn.store.posts.forEach { it.groupId = 0 }
        BackendStandIn.store.follows.remove(10003L to 10001L)
    }

    private fun screen(v: View) = StartFlow.visibleTexts(v)

    /**
     * findViewsWithText collects hidden matches too, such as views on other pages, so the first
     * shown one is taken. It throws if no match is shown.
     */
    private fun View.shownWithText(text: String): View {
        val out = ArrayList<View>()
        findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT)
        return out.first { it.isShown }
    }

    @Test
    fun theSquaresTopicGridOpensTheCirclesPosts() {
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        val main = StartFlow.follow(MainActivity::class.java)
        StartFlow.tap(main.findViewById(com.veldalin.jiuliao.R.id.view_dynamic))
        val root = main.window.decorView
        StartFlow.waitUntil("the topic grid") { "晒晒晚霞" in screen(root) }
        // Restricting to tv_title skips other views that also show the circle's name.
        val title = ArrayList<View>().also { root.findViewsWithText(it, "晒晒晚霞", View.FIND_VIEWS_WITH_TEXT) }.first { it.id == R.id.tv_title && it.isShown }
        // Walks up the parents to the grid cell itself, the direct child of the RecyclerView, and
        // taps that.
        val cell = generateSequence(title) { it.parent as? View }.first { it.parent is RecyclerView }
        StartFlow.tap(cell)
        val circle = StartFlow.follow(CircleDynamicActivity::class.java, main)
        val page = circle.window.decorView
        // Only post 1 is in circle 61, so the header shows 1条动态. Post 2's text must be absent.
        StartFlow.waitUntil("the circle's posts") { screen(page).containsAll(listOf("拍下今天的天空", "1条动态", "今天的晚霞很好看")) }
        assertFalse("周末有人一起骑行吗" in screen(page))
    }

    @Test
    fun theFollowTabKeepsThePostsOfThoseIFollow() {
        // 山川 follows 晚风: her older post 1 is kept, his own newer post 2 is not
        StartFlow.signIn("13800000003")
        // Both seeded posts are now in circle 61, so the header shows 2条动态.
        BackendStandIn.store.posts.first { it.postId == 2L }.groupId = 61
        BackendStandIn.store.follows.add(10003L to 10001L)
        ARouter.getInstance().build("/core/activity/CircleDynamicActivity").withLong(IntentParamKey.ID.name, 61L).navigation()
        val circle = StartFlow.follow(CircleDynamicActivity::class.java)
        val page = circle.window.decorView
        StartFlow.waitUntil("the circle") { screen(page).containsAll(listOf("晒晒晚霞", "2条动态")) }
        StartFlow.tap(page.shownWithText("关注"))
        // The Follow tab's fragment is found by the typeCode of its PagerTab argument, and only
        // its view is read. It must show post 1 by 晚风, whom this user follows, and must not show
        // post 2, this user's own.
        StartFlow.waitUntil("the followed posts") {
            circle.supportFragmentManager.fragments.filterIsInstance<DynamicTabFragment>()
                .firstOrNull { it.arguments?.getParcelable<PagerTab>(IntentParamKey.TAB_TYPE.name)?.typeCode == "Follow" }
                ?.view?.let { screen(it) }?.let { "今天的晚霞很好看" in it && "周末有人一起骑行吗" !in it } == true
        }
    }
}
