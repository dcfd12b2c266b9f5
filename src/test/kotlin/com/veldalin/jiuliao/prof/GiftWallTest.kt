/*
 * Opens GiftWallActivity directly with a user id extra and reads the wall from the views, signing
 * in a different account in each test. open() builds the intent, and giftRows collects the rows of
 * the list inside the view pager. The refusal test picks the rose row by its visible text and
 * checks the toast the tap produces.
 */
package com.veldalin.jiuliao.prof

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.homepage.GiftWallActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * A user's gift wall as their page opens it (an Intent to GiftWallActivity with USER_ID): the
 * owner, how many gifts are lit and every gift, unlit ones "待点亮"; sending a gift from one's
 * own wall is refused.
 */
@RunWith(RobolectricTestRunner::class)
class GiftWallTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
    }

    /**
     * The id goes under the enum's name as the extra key, as the activity reads it.
     */
    private fun open(userId: Long): GiftWallActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GiftWallActivity::class.java)
            .putExtra(IntentParamKey.USER_ID.name, userId)
        return StartFlow.launch(GiftWallActivity::class.java, intent)
    }

    /**
     * Only rows currently attached to the RecyclerView are returned, so this list is empty until
     * the adapter has laid rows out.
     */
    private fun giftRows(activity: GiftWallActivity): List<View> {
        val list = activity.findViewById<View>(R.id.view_pager).findViewById<RecyclerView>(R.id.mRecyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun showsTheWallOfAnotherUser() {
        StartFlow.signIn("13800000003")
        val activity = open(10001)
        StartFlow.waitUntil("the gift wall") { StartFlow.visibleTexts(activity.window.decorView).contains("玫瑰") }
        val texts = StartFlow.visibleTexts(activity.window.decorView)
        // 10001's wall seen by another account: owner "晚风", 0 of 4 lit.
        assertTrue(texts.containsAll(listOf("晚风", "已点亮0/4", "全部礼物", "礼物套装", "玫瑰", "跑车")))
        // Each of the four unlit gifts shows "待点亮".
        assertEquals(4, texts.count { it == "待点亮" })
    }

    @Test
    fun sendingFromMyOwnWallIsRefused() {
        // This account is expected to own wall 10001, which is what makes the send a gift to
        // oneself.
        StartFlow.signIn("13800000001")
        val activity = open(10001)
        StartFlow.waitUntil("the gift wall") { giftRows(activity).isNotEmpty() }
        // Runs main-looper work posted within the next second before tapping, so the rows are
        // bound and clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        StartFlow.tap(giftRows(activity).first { StartFlow.visibleTexts(it).contains("玫瑰") })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("不能给自己送礼物", ShadowToast.getTextOfLatestToast())
    }
}
