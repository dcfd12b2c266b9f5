/*
 * Puts 10002 and 10004 into VideoMatchHandlers.waiting, signs in a third account, readies both
 * view models, and follows VideoMatchActivity to the select screen that lists the two waiting
 * users. Both setUp and tearDown clear the waiting collection under its own lock, so a test starts
 * and ends with nobody waiting. One test taps a listed user and expects the call route, the select
 * screen finishing, and only 10004 left waiting. The other removes 10002 before the tap and
 * expects a refusal while the screen stays open.
 */
package com.veldalin.jiuliao.call

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.VideoMatchHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.ActivitiesManager
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.call.phone.PhoneCallActivity
import com.veldalin.jiuliao.core.ui.video_match.VideoMatchActivity
import com.veldalin.jiuliao.core.ui.video_match.VideoMatchSelectActivity
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * Video match select (/core/activity/VideoMatchSelectActivity): where more than one user of the
 * other sex waits, the server offers them all by IM (VideoMatchList); the select screen lists them
 * and a tap chooses one, whom the call screen then shows. One who left meanwhile is refused.
 */
@RunWith(RobolectricTestRunner::class)
class VideoMatchSelectTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        ActivitiesManager.INSTANCE.init(RuntimeEnvironment.getApplication())
        // The waiting collection is locked while cleared, because handler code may reach it from
        // other threads.
        synchronized(VideoMatchHandlers.waiting) { VideoMatchHandlers.waiting.clear() }
    }

    @After
    fun tearDown() {
        StartFlow.destroyLaunched()
        synchronized(VideoMatchHandlers.waiting) { VideoMatchHandlers.waiting.clear() }
    }

    /** 青柠 and 小鹿 wait; 山川 signs in and opens the video match: both are offered. */
    private fun offered(): VideoMatchSelectActivity {
        // Two waiting users, which makes the match step offer a list rather than a single user.
        VideoMatchHandlers.start(10002L)
        VideoMatchHandlers.start(10004L)
        MessageFlow.signInAndConnect("13800000003")
        // Both view models must be ready before navigation, so the IM offer and the later call
        // have receivers.
        HuanViewModelManager.phoneCallViewModel.ready()
        HuanViewModelManager.videoMatchViewModel.ready()
        ARouter.getInstance().build("/core/activity/VideoMatchActivity").navigation()
        StartFlow.follow(VideoMatchActivity::class.java)
        // VideoMatchActivity moves on to the select screen by itself. Both activities are followed
        // in order.
        val select = StartFlow.follow(VideoMatchSelectActivity::class.java)
        StartFlow.waitUntil("the offered users") { StartFlow.visibleTexts(select.window.decorView).containsAll(listOf("青柠", "小鹿")) }
        return select
    }

    private fun row(select: VideoMatchSelectActivity, nickname: String): View {
        val list = select.findViewById<RecyclerView>(R.id.recyclerSelect)
        // Finds the row among the attached children by its visible nickname. first throws if no
        // row shows that nickname.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { nickname in StartFlow.visibleTexts(it) }
    }

    @Test
    fun choosingAUserCallsThem() {
        val select = offered()
        StartFlow.tap(row(select, "青柠"))
        // Waits for the call screen's route to be reached, then launches PhoneCallActivity to read
        // what it shows.
        StartFlow.waitUntil("the call screen") { StartFlow.reached("/AGORA/activity/PhoneCallActivity") }
        val texts = StartFlow.visibleTexts(StartFlow.launch(PhoneCallActivity::class.java).window.decorView)
        assertTrue(texts.toString(), texts.contains("青柠"))
        assertTrue(select.isFinishing)
        // Choosing 10002 takes it out of the waiting collection, leaving only 10004.
        assertEquals(listOf(10004L), VideoMatchHandlers.waiting.toList())
    }

    @Test
    fun oneWhoLeftIsRefused() {
        val select = offered()
        // Removed after the list is shown, so the screen still offers a user the server no longer
        // has waiting.
        synchronized(VideoMatchHandlers.waiting) { VideoMatchHandlers.waiting.remove(10002L) }
        StartFlow.tap(row(select, "青柠"))
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "对方已离开" }
        // After the refusal the select screen stays open for another choice.
        assertFalse(select.isFinishing)
    }
}
