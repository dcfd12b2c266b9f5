/*
 * Drives the video match screen through a shared setup and two outcomes. matching() signs in,
 * readies the phone-call and video-match view models, routes to the match screen, and waits until
 * VideoMatchHandlers lists user 10001 as waiting and the screen shows its waiting text. From that
 * state, one test has user 10003 start matching, which must lead to the call screen and close the
 * match screen. The other taps cancel, which must take 10001 out of the waiting set so that a
 * later start finds nobody.
 */
package com.veldalin.jiuliao.call

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.VideoMatchHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.ActivitiesManager
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.call.phone.PhoneCallActivity
import com.veldalin.jiuliao.core.ui.video_match.VideoMatchActivity
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Video match (/core/activity/VideoMatchActivity): opening it starts matching; when another user
 * starts matching, the server pairs them and tells it by IM (VideoMatchSuccess), and the call
 * screen shows the matched user. Cancelling takes me out of the match.
 */
@RunWith(RobolectricTestRunner::class)
class VideoMatchTest {

    @Before
    fun setUp() {
        // Both the app holder and the activity tracker must point at the Robolectric application
        // before any screen or view model is used, so each test sets them again.
        CommonInit.app = RuntimeEnvironment.getApplication()
        ActivitiesManager.INSTANCE.init(RuntimeEnvironment.getApplication())
    }

    /** 晚风 (female) signed in, listening as the main screen starts the view models, matching. */
    private fun matching(): VideoMatchActivity {
        MessageFlow.signInAndConnect()
        // Both models are readied before navigating, as the main screen does, so they are already
        // registered when the match message arrives.
        HuanViewModelManager.phoneCallViewModel.ready()
        HuanViewModelManager.videoMatchViewModel.ready()
        ARouter.getInstance().build("/core/activity/VideoMatchActivity").navigation()
        val activity = StartFlow.follow(VideoMatchActivity::class.java)
        // Two separate waits: the backend must hold 10001 as waiting, and the screen must show its
        // waiting text, before a partner can start.
        StartFlow.waitUntil("the match to start") { 10001L in VideoMatchHandlers.waiting }
        StartFlow.waitUntil("the waiting time") { StartFlow.visibleTexts(activity.window.decorView).any { it.startsWith("正在匹配 ") } }
        return activity
    }

    @Test
    fun aMatchShowsTheMatchedUser() {
        val activity = matching()
        // start(10003) pairs the new matcher with whoever is waiting: the starter becomes caller
        // and the waiting 10001 receiver. A null result means nobody was waiting, which the cancel
        // test relies on.
        val call = VideoMatchHandlers.start(10003L)!!
        assertEquals(listOf(10003L, 10001L), listOf(call.callerId, call.receiverId))
        StartFlow.waitUntil("the call screen") { StartFlow.reached("/AGORA/activity/PhoneCallActivity") }
        // reached() only confirms that the route was requested, so the call activity is launched
        // here to read what it shows.
        val screen = StartFlow.launch(PhoneCallActivity::class.java)
        val texts = StartFlow.visibleTexts(screen.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("山川", "邀请你通话")))
        // Once paired, the shared model must have left the matching state and the match screen
        // must be finishing.
        assertFalse(HuanViewModelManager.videoMatchViewModel.isMatching)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancellingLeavesTheMatch() {
        val activity = matching()
        StartFlow.tap(activity.findViewById<View>(R.id.textMatchCancel))
        StartFlow.waitUntil("the cancel") { 10001L !in VideoMatchHandlers.waiting }
        assertTrue(activity.isFinishing)
        // With 10001 gone from the waiting set, another user starting a match finds no partner.
        assertNull(VideoMatchHandlers.start(10003L))
    }
}
