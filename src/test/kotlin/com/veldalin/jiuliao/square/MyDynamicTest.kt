/*
 * Tests MyDynamicActivity, launched directly by Intent. It adds a newer post (902) for user
 * 13800000001 to the store and waits for it to show. It then scrolls to the second row to find the
 * user's seeded older post, and checks that another user's post does not follow it.
 */
package com.veldalin.jiuliao.square

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.Post
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.main.dynamic_square.MyDynamicActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * My posts (MyDynamicActivity, started by Intent from the mine tab): only what I posted.
 */
@RunWith(RobolectricTestRunner::class)
class MyDynamicTest {

    @Before
    fun setUp() {
        StartFlow.prepare()
        StartFlow.signIn()
    }

    @Test
    fun myPostsAreListed() {
        val me = BackendStandIn.store.userByMobile("13800000001")!!
        BackendStandIn.store.posts.add(Post().apply {
            postId = 902
            userId = me.userId
            content = "我的第二条动态"
            // Created now, so it is newer than the seeded post and should come first at position
            // 0.
            createTime = System.currentTimeMillis()
        })
        val activity = StartFlow.launch(MyDynamicActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity::class.java))
        StartFlow.waitUntil("my posts") { "我的第二条动态" in StartFlow.visibleTexts(activity.window.decorView) }
        assertTrue("我的动态" in StartFlow.visibleTexts(activity.window.decorView))
        // A post's row fills the screen here: the older one shows on scrolling down, and no one else's follows it
        activity.findViewById<RecyclerView>(R.id.rv_dynamic).scrollToPosition(1)
        StartFlow.waitUntil("my first post") { "今天的晚霞很好看" in StartFlow.visibleTexts(activity.window.decorView) }
        // This is another user's post, which must not be listed.
        assertFalse("周末有人一起骑行吗" in StartFlow.visibleTexts(activity.window.decorView))
    }
}
