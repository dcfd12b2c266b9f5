/*
 * Tests DynamicDetailActivity for post 2. Comments are seeded on the server side by adding to
 * DynamicHandlers.comments, which setUp clears; comment() gives each new one the next id. open()
 * reaches the screen the way a PostDetail touch does and waits for the post text. row() waits
 * until the comment list has a bound row with the given content. The first test comes in through a
 * mine-tab banner; tearDown clears mineAds.
 */
package com.veldalin.jiuliao.square

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.Ad
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.Comment
import com.veldalin.jiuliao.backend.DynamicHandlers
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.main.dynamic_square.DynamicDetailActivity
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A post's details (/core/activity/DynamicDetailActivity, the PostDetail touch with POST_ID),
 * reached from a banner of the mine tab: the post, its comments and their replies; a reply joins
 * the comment it answers; a comment is liked; an empty comment is refused.
 */
@RunWith(RobolectricTestRunner::class)
class DynamicDetailTest {

    private val me get() = BackendStandIn.store.userByMobile("13800000001")!!

    @Before
    fun setUp() {
        StartFlow.prepare()
        StartFlow.signIn()
        DynamicHandlers.comments.clear()
    }

    @After
    fun tearDown() {
        StartFlow.destroyLaunched()
        OrderDialogManager.release()
        BackendStandIn.store.mineAds.clear()
    }

    /** Server side: [userId] comments [content] on post 2, as a reply to [root] when given. */
    private fun comment(userId: Long, content: String, root: Comment? = null): Comment {
        // Ids follow the largest present: an empty list gives 1, and ids 1 and 2 give 3.
        val id = (DynamicHandlers.comments.maxOfOrNull { it.commentId } ?: 0L) + 1
        // Top-level comments carry 0 for the root id and root user. Adding the id to the time
        // makes each later comment strictly newer, even within one millisecond.
        return Comment(id, 2L, userId, content, root?.commentId ?: 0L, root?.userId ?: 0L, System.currentTimeMillis() + id)
            .also { DynamicHandlers.comments.add(it) }
    }

    /** Post 2 as the app opens a PostDetail touch. */
    private fun open(): DynamicDetailActivity {
        AppHelper.openTouch("PostDetail", "2")
        return StartFlow.follow(DynamicDetailActivity::class.java).also { detail ->
            StartFlow.waitUntil("the post") { "周末有人一起骑行吗" in screen(detail) }
        }
    }

    private fun screen(detail: DynamicDetailActivity) = StartFlow.visibleTexts(detail.window.decorView)

    private fun row(detail: DynamicDetailActivity, content: String): View {
        val list = detail.findViewById<RecyclerView>(R.id.rv_comment)
        // The lambda assigns found on every scan, so when the wait ends it holds the matching row.
        var found: View? = null
        StartFlow.waitUntil("the comment $content") {
            found = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_content)?.text?.toString() == content }
            found != null
        }
        return found!!
    }

    @Test
    fun commentsShowWithTheirRepliesAndAReplyJoinsItsComment() {
        val first = comment(10003L, "一起去吧")
        comment(10002L, "算我一个", first)
        // The banner's touch is PostDetail with target "2", so tapping it opens post 2.
        BackendStandIn.store.mineAds.add(Ad("", "PostDetail", "2", "骑行"))
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        val main = StartFlow.follow(MainActivity::class.java)
        StartFlow.tapMineBanner(main)
        val detail = StartFlow.follow(DynamicDetailActivity::class.java, main)
        StartFlow.waitUntil("the comment and its reply") { screen(detail).containsAll(listOf("周末有人一起骑行吗", "一起去吧", "算我一个")) }

        // Tapping a comment row makes the input a reply to that comment's author. 一起去吧 was written
        // by 10003, shown as 山川.
        StartFlow.tap(row(detail, "一起去吧"))
        val input = detail.findViewById<EditText>(R.id.et_comment)
        assertEquals("回复 山川", input.hint.toString())
        input.setText("我也去")
        StartFlow.tap(detail.findViewById(R.id.tv_send))
        // A sent reply empties the input and appears on screen.
        StartFlow.waitUntil("my reply") { input.text.isEmpty() && "我也去" in screen(detail) }
        val mine = DynamicHandlers.comments.single { it.content == "我也去" }
        // The reply joins the comment it answered through rootId, and is stored under the
        // signed-in user.
        assertEquals(first.commentId, mine.rootId)
        assertEquals(me.userId, mine.userId)
    }

    @Test
    fun aCommentIsLiked() {
        val liked = comment(10004L, "下雨也去吗")
        val detail = open()
        StartFlow.tap(row(detail, liked.content).findViewById(R.id.tv_praise))
        // The row is looked up again on each check, because the list can rebind its rows after the
        // like.
        StartFlow.waitUntil("the like") { row(detail, liked.content).findViewById<TextView>(R.id.tv_praise).text.toString() == "1" }
        // Only the signed-in user's id is recorded as a like.
        assertEquals(setOf(me.userId), liked.praises)
    }

    @Test
    fun anEmptyCommentIsRefused() {
        val count = DynamicHandlers.comments.size
        val detail = open()
        // Whitespace alone counts as an empty comment: the toast appears and the comment count
        // stays the same.
        detail.findViewById<EditText>(R.id.et_comment).setText("   ")
        StartFlow.tap(detail.findViewById(R.id.tv_send))
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "请输入评论内容" }
        assertEquals(count, DynamicHandlers.comments.size)
        assertFalse(detail.isFinishing)
    }
}
