/*
 * Places calls from a real CallPriceFragment shown over TaskCenterActivity, then plays the
 * callee's side through CallHandlers.answer. callFromThePicker and placed set up every test in the
 * same order: sign in, mark the call view model ready, tap the first price, follow the started
 * PhoneCallActivity, and wait for the calling state. The tests then branch into accept and hang
 * up, refuse, a zero balance, and minimise into PhoneCallFloatingService and reopen. The page
 * controller is kept in a field so tearDown can close it together with whatever StartFlow
 * launched.
 */
package com.veldalin.jiuliao.call

import android.Manifest
import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.CallHandlers
import com.veldalin.jiuliao.backend.NetCall
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.ActivitiesManager
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.service.PhoneCallFloatingService
import com.veldalin.jiuliao.common.ui.fragment.CallPriceFragment
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.call.phone.PhoneCallActivity
import com.veldalin.jiuliao.core.ui.call.phone.PhoneResultActivity
import com.veldalin.jiuliao.core.ui.task.TaskCenterActivity
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * Placing a call: a price in CallPriceFragment opens the call screen, which places the call at the
 * server; the callee (山川, whose app runs elsewhere) answers there and the caller's screen follows.
 * Too few beans are refused with the recharge offer. Minimising leaves the call in a float that
 * reopens it.
 */
@RunWith(RobolectricTestRunner::class)
class PlaceCallTest {

    /**
     * Set only by callFromThePicker. tearDown checks isInitialized, because a test that fails
     * early may never assign it.
     */
    private lateinit var page: ActivityController<TaskCenterActivity>

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        ActivitiesManager.INSTANCE.init(RuntimeEnvironment.getApplication())
        // Audio and camera are granted up front, so the call screen finds both permissions already
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        // Launched screens are destroyed before the page, so no call screen outlives its host
        // between tests.
        StartFlow.destroyLaunched()
        if (::page.isInitialized) page.pause().stop().destroy()
    }

    private fun texts(activity: FragmentActivity) = StartFlow.visibleTexts(activity.window.decorView)

    /**
     * Server-side calls from 10001 to 10003 only. Tests compare counts or take the last one to
     * find the call just placed.
     */
    private fun calls() = CallHandlers.calls.values.filter { it.callerId == 10001L && it.receiverId == 10003L }

    /** Signed in on a page of the app, 10001 chooses the video price for 山川 (10003). */
    private fun callFromThePicker(): PhoneCallActivity {
        MessageFlow.signInAndConnect()
        // The phone-call view model is readied before the picker opens, so call events have a
        // receiver.
        HuanViewModelManager.phoneCallViewModel.ready()
        page = Robolectric.buildActivity(TaskCenterActivity::class.java).setup()
        val picker = CallPriceFragment.newInstance("Video", 10003L, "Home")
        picker.show(page.get().supportFragmentManager, "price")
        // view != null guards requireView, which throws until the dialog's view exists. The price
        // text marks that the list has loaded.
        StartFlow.waitUntil("the prices") { picker.view != null && StartFlow.visibleTexts(picker.requireView()).contains("40金币/分钟") }
        StartFlow.tap(picker.requireView().findViewById<RecyclerView>(com.veldalin.jiuliao.common.R.id.rv_price)
                .findViewHolderForAdapterPosition(0)!!.itemView)
        // The tap starts PhoneCallActivity rather than returning it, so follow picks up the
        // started screen.
        return StartFlow.follow(PhoneCallActivity::class.java)
    }

    /** The call reaches the server and the caller sees 山川 being called, with only 挂断 (and 最小化) to tap. */
    private fun placed(screen: PhoneCallActivity): NetCall {
        StartFlow.waitUntil("the call placed") { texts(screen).containsAll(listOf("山川", "正在呼叫…")) }
        // The full visible text list is asserted in order, which rules out any extra button while
        // the call is ringing.
        assertEquals(listOf("山川", "正在呼叫…", "挂断", "最小化"), texts(screen))
        return calls().last().also { assertEquals("Video", it.callType) }
    }

    @Test
    fun anAnsweredCallShowsTheTalkAndHangingUpEndsIt() {
        val screen = callFromThePicker()
        val call = placed(screen)
        // The callee accepts on the server side. The caller's screen should switch to the talking
        // state without any tap.
        CallHandlers.answer(10003L, call.callId, "Accept")
        StartFlow.waitUntil("the talk") { texts(screen).any { it.startsWith("通话中") } }

        StartFlow.tap(screen.findViewById(R.id.textHangUp))
        StartFlow.waitUntil("the hang-up") { call.state == "HangUp" }
        StartFlow.waitUntil("the screen to close") { screen.isFinishing }
        // Hanging up a talked call opens the result screen, which shows the rating tags.
        val result = StartFlow.follow(PhoneResultActivity::class.java)
        assertTrue(texts(result).containsAll(listOf("山川", "聊得很开心", "画面不清晰")))
    }

    @Test
    fun aRefusedCallEndsOnTheCallerScreen() {
        val screen = callFromThePicker()
        val call = placed(screen)
        // A refusal comes as a Cancel with the reason Refuse. It closes the screen and leaves the
        // view model in CALL_CLOSE.
        CallHandlers.answer(10003L, call.callId, "Cancel", "Refuse")
        StartFlow.waitUntil("the screen to close") { screen.isFinishing }
        assertEquals("对方已拒绝", ShadowToast.getTextOfLatestToast())
        assertEquals("CALL_CLOSE", HuanViewModelManager.phoneCallViewModel.currentVoiceState.value)
    }

    @Test
    fun tooFewBeansAreRefusedWithTheRechargeOffer() {
        val me = BackendStandIn.store.user(10001L)
        val beans = me.beans
        // The balance is zeroed before the picker opens, and the finally block below restores it
        // whatever the outcome.
        me.beans = 0
        try {
            val before = calls().size
            val screen = callFromThePicker()
            StartFlow.waitUntil("the screen to close") { screen.isFinishing }
            assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
            // An unchanged count shows that the screen closed without ever placing a call.
            assertEquals(before, calls().size)
            // back on the page, as Android resumes it before destroying the call screen
            page.pause().resume()
            StartFlow.destroyLaunched()
            // Either outcome counts: the recharge route recorded as unresolved in
            // StartFlow.lostRoutes, or the dialog fragment found by its tag.
            StartFlow.waitUntil("the recharge offer") {
                "/core/fragment/RechargeFastDialogFragment" in StartFlow.lostRoutes ||
                    page.get().supportFragmentManager.findFragmentByTag("RechargeFastDialogFragment") != null
            }
        } finally {
            me.beans = beans
        }
    }

    @Test
    fun theFloatReopensTheCurrentCall() {
        // Overlay drawing is allowed, so minimising can start the floating service.
        ShadowSettings.setCanDrawOverlays(true)
        val screen = callFromThePicker()
        val call = placed(screen)
        CallHandlers.answer(10003L, call.callId, "Accept")
        StartFlow.waitUntil("the talk") { texts(screen).any { it.startsWith("通话中") } }

        StartFlow.tap(screen.findViewById(R.id.textMinimize))
        assertTrue(screen.isFinishing)
        // The minimise tap only records the service start. The test then builds the service itself
        // from that same intent.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(PhoneCallFloatingService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(PhoneCallFloatingService::class.java, started).create().startCommand(0, 1).get()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        // single fails if the window manager holds zero or several views with the float's id.
        val float: View = windows.views.single { it.id == com.veldalin.jiuliao.common.R.id.cv_voice_service }

        StartFlow.tap(float)
        val reopened = StartFlow.follow(PhoneCallActivity::class.java)
        StartFlow.waitUntil("the current call") { texts(reopened).contains("山川") && texts(reopened).any { it.startsWith("通话中") } }
        // Equality with the last call shows that reopening resumed the existing call instead of
        // placing a new one.
        assertEquals(call, calls().last())

        // the callee hangs up: the call ends on the screen and the float goes
        CallHandlers.answer(10003L, call.callId, "HangUp")
        StartFlow.waitUntil("the screen to close") { reopened.isFinishing }
        // The float service stops itself once the call ends from the callee's side.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
