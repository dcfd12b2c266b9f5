package com.veldalin.jiuliao.call

import android.os.Looper
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.veldalin.jiuliao.backend.CallHandlers
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.ActivitiesManager
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.ui.dialog.CallDialog
import com.veldalin.jiuliao.core.ui.task.TaskCenterActivity
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The incoming-call popup: another user's call reaches the signed-in user through the IM command
 * the server sends (NetCallReceive); PhoneCallViewModel fetches the call and CallDialog shows it
 * over the screen in front. Refusing it tells the server; a second call during a call is answered
 * busy.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        ActivitiesManager.INSTANCE.init(RuntimeEnvironment.getApplication())
    }

    /** Signed in, on a screen of the app, with the call view model listening as the main screen starts it. */
    private fun onAScreen(): FragmentActivity {
        MessageFlow.signInAndConnect()
        HuanViewModelManager.phoneCallViewModel.ready()
        return StartFlow.launch(TaskCenterActivity::class.java)
    }

    private fun callDialog(activity: FragmentActivity) =
            activity.supportFragmentManager.findFragmentByTag(CallDialog::class.java.name) as? CallDialog

    @Test
    fun incomingCallShowsAndRefusingTellsTheServer() {
        val activity = onAScreen()
        val call = CallHandlers.place(10003L, 10001L, "Voice")
        StartFlow.waitUntil("the call popup") { callDialog(activity)?.view != null }
        val texts = StartFlow.visibleTexts(callDialog(activity)!!.requireView())
        assertTrue(texts.toString(), texts.contains("山川"))
        assertTrue(texts.toString(), texts.contains("正在邀请你语音通话..."))

        StartFlow.tap(callDialog(activity)!!.requireView().findViewById<LinearLayout>(R.id.ll_close))
        // the backend writes the state, then the kind of cancel
        StartFlow.waitUntil("the refusal") { call.cancelType.isNotEmpty() }
        assertEquals("Cancel", call.state)
        assertEquals("Refuse", call.cancelType)
        StartFlow.waitUntil("the popup to close and the call to end") {
            callDialog(activity) == null && HuanViewModelManager.phoneCallViewModel.currentVoiceState.value == "CALL_CLOSE"
        }
    }

    @Test
    fun secondCallDuringACallIsAnsweredBusy() {
        val activity = onAScreen()
        val first = CallHandlers.place(10003L, 10001L, "Video")
        StartFlow.waitUntil("the call popup") { callDialog(activity)?.view != null }
        val second = CallHandlers.place(10002L, 10001L, "Voice")
        StartFlow.waitUntil("the busy answer") { second.state == "Busy" }
        shadowOf(Looper.getMainLooper()).idle()
        val texts = StartFlow.visibleTexts(callDialog(activity)!!.requireView())
        assertTrue(texts.toString(), texts.contains("山川"))
        assertTrue(texts.toString(), texts.contains("正在邀请你视频通话..."))
        assertEquals("Calling", first.state)
    }
}
