/*
 * Drives the anonymous voice screen end to end under Robolectric. Each test signs in over the
 * message connection, readies the shared anonymous voice view model, and then acts only through
 * taps and waits on visible text, while server handlers record the invitations, calls and matching
 * queue the assertions read. Setup gives the application to the common module and the activity
 * manager before any flow runs. Teardown destroys the launched activities so one test's screens do
 * not remain in the next.
 */
package com.veldalin.jiuliao.call

import android.app.Activity
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.agora.activity.AnonymousVoiceActivity
import com.veldalin.jiuliao.backend.AnonymousVoiceHandlers
import com.veldalin.jiuliao.common.base.dialog.CustomDialogFragment
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.ActivitiesManager
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.task.TaskCenterActivity
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Anonymous voice (/AGORA/activity/AnonymousVoiceActivity): the server invites the signed-in user
 * for one who waits (AnonyVoiceInvite); the popup opens the screen, accepting connects the two,
 * unveiling shows who the other is and hanging up ends it. Matching with too few beans is refused
 * with the quick recharge.
 */
@RunWith(RobolectricTestRunner::class)
class AnonymousVoiceTest {

    @Before
    fun setUp() {
        // Both are set before any flow, since the screens and popups launched below run against
        // the application held here.
        CommonInit.app = RuntimeEnvironment.getApplication()
        ActivitiesManager.INSTANCE.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    private fun texts(activity: Activity) = StartFlow.visibleTexts(activity.window.decorView)

    @Test
    fun anInvitationIsAcceptedUnveiledAndHungUp() {
        MessageFlow.signInAndConnect()
        // The view model is readied before the invitation is sent, so it is already listening when
        // the server's command arrives.
        HuanViewModelManager.mAnonymousVoiceViewModel.ready()
        val front = StartFlow.launch(TaskCenterActivity::class.java)
        AnonymousVoiceHandlers.invite(10003L, 10001L)
        var popup: DialogFragment? = null
        // The popup is looked up by its class-name tag on each poll and counts as shown only once
        // its view exists, since the texts are read from that view.
        StartFlow.waitUntil("the invitation") {
            popup = front.supportFragmentManager.findFragmentByTag(CustomDialogFragment::class.java.name) as? DialogFragment
            popup?.view != null
        }
        assertTrue(StartFlow.visibleTexts(popup!!.requireView()).any { it.endsWith("岁的男生邀请你匿名语音") })
        StartFlow.tap(popup!!.requireView())
        val screen = StartFlow.follow(AnonymousVoiceActivity::class.java)
        assertTrue(texts(screen).containsAll(listOf("有人邀请你匿名语音", "接受", "拒绝")))

        StartFlow.tap(screen.findViewById(R.id.textVoiceAccept))
        StartFlow.waitUntil("the call") { texts(screen).any { it.startsWith("通话中") } }
        // The last recorded call is taken as the one just accepted; it must link inviter 10003 to
        // receiver 10001, as invited above.
        val call = AnonymousVoiceHandlers.calls.values.last()
        assertTrue(call.inviterId == 10003L && call.receiverId == 10001L)
        StartFlow.tap(screen.findViewById(R.id.textUnveil))
        StartFlow.waitUntil("the other's identity") { "对方是：山川" in texts(screen) }

        StartFlow.tap(screen.findViewById(R.id.textVoiceHangUp))
        // Hanging up is complete once the screen is finishing; only then is the call record
        // checked as ended.
        StartFlow.waitUntil("the end") { screen.isFinishing }
        assertTrue(call.ended)
    }

    @Test
    fun matchingWithTooFewBeansOpensTheRecharge() {
        MessageFlow.signInAndConnect("13800000004")
        HuanViewModelManager.mAnonymousVoiceViewModel.ready()
        // The screen is opened by its route rather than by an invitation, so matching starts from
        // the user's own tap.
        ARouter.getInstance().build("/AGORA/activity/AnonymousVoiceActivity").navigation()
        val screen = StartFlow.follow(AnonymousVoiceActivity::class.java)
        // The tap waits for the balance text, so the refusal follows from a loaded balance of 0.
        StartFlow.waitUntil("the balance") { "余额：0金币" in texts(screen) }
        StartFlow.tap(screen.findViewById(R.id.textStartMatch))
        StartFlow.waitUntil("the quick recharge") { screen.supportFragmentManager.findFragmentByTag("RechargeFastDialogFragment") != null }
        // A refused match must leave user 10004 out of the server's matching queue.
        assertFalse(10004L in AnonymousVoiceHandlers.matching)
    }
}
