package com.veldalin.jiuliao.home

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.main.dynamic_square.DynamicZanListDialogFragment
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The likes and rewards sheet of a post: who liked it, with the counts on the tabs.
 */
@RunWith(RobolectricTestRunner::class)
class PostLikesSheetTest {

    @Before
    fun setUp() {
        StartFlow.prepare()
        StartFlow.signIn()
    }

    @Test
    fun theSheetListsWhoLikedThePost() {
        val post = BackendStandIn.store.posts.first { it.postId == 2L }
        post.praises.clear()
        post.praises.addAll(listOf(10002L, 10004L))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = DynamicZanListDialogFragment.newInstance(2L, false, post.userId)
        sheet.show(activity.supportFragmentManager, "zan")
        StartFlow.waitUntil("the likes") {
            sheet.view?.let { "青柠" in StartFlow.visibleTexts(it) } == true
        }
        val texts = StartFlow.visibleTexts(sheet.requireView())
        assertEquals(listOf("青柠", "小鹿"), texts.filter { it == "青柠" || it == "小鹿" })
        assertEquals("赞 2", sheet.requireView().findViewById<TextView>(R.id.tv_zan).text.toString())
    }
}
