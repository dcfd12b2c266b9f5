/*
 * Follows an incoming voice call from the popup through the call screen to hang-up, checking the
 * call's server state at each step. Setup grants the recording permission the call screen uses.
 * After accepting, the test checks that the call route was reached, then launches the call screen
 * itself with the called type and watches it until hanging up sets the call to HangUp and the
 * screen finishes.
 */
package com.veldalin.jiuliao.call

import android.Manifest
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.veldalin.jiuliao.backend.CallHandlers
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.ActivitiesManager
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.ui.dialog.CallDialog
import com.veldalin.jiuliao.core.ui.call.phone.PhoneCallActivity
import com.veldalin.jiuliao.core.ui.task.TaskCenterActivity
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The call screen: an incoming call accepted from the popup opens PhoneCallActivity, which shows
 * the caller and the call in progress; hanging up tells the server and closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneCallScreenTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        ActivitiesManager.INSTANCE.init(RuntimeEnvironment.getApplication())
        // Recording is granted up front, since the call screen launched below uses the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @Test
    fun acceptedCallOpensTheScreenAndHangingUpClosesIt() {
        MessageFlow.signInAndConnect()
        HuanViewModelManager.phoneCallViewModel.ready()
        val activity: FragmentActivity = StartFlow.launch(TaskCenterActivity::class.java)
        val call = CallHandlers.place(10003L, 10001L, "Voice")
        // Looked up again on each poll, since the popup appears only after the call command
        // arrives.
        fun dialog() = activity.supportFragmentManager.findFragmentByTag(CallDialog::class.java.name) as? CallDialog
        StartFlow.waitUntil("the call popup") { dialog()?.view != null }

        StartFlow.tap(dialog()!!.requireView().findViewById<LinearLayout>(R.id.ll_receive))
        // Acceptance is awaited on the server first, then the route the popup navigated to.
        StartFlow.waitUntil("the acceptance") { call.state == "Accept" }
        StartFlow.waitUntil("the call screen") { StartFlow.reached("/AGORA/activity/PhoneCallActivity") }

        // The screen is launched directly with TYPE set to CALLED, the side of the user who
        // received the call.
        val screen = StartFlow.launch(PhoneCallActivity::class.java,
                Intent(activity, PhoneCallActivity::class.java).putExtra("TYPE", "CALLED"))
        StartFlow.waitUntil("the call in progress") {
            StartFlow.visibleTexts(screen.window.decorView).any { it.startsWith("通话中") }
        }
        assertTrue(StartFlow.visibleTexts(screen.window.decorView).contains("山川"))

        StartFlow.tap(screen.findViewById<TextView>(com.veldalin.jiuliao.core.R.id.textHangUp))
        // The server must record the hang-up before the screen is expected to finish.
        StartFlow.waitUntil("the hang-up") { call.state == "HangUp" }
        StartFlow.waitUntil("the screen to close") { screen.isFinishing }
    }
}
