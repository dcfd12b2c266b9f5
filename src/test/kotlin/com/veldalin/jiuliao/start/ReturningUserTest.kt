package com.veldalin.jiuliao.start

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.start.StartFlow.follow
import com.veldalin.jiuliao.start.StartFlow.launch
import com.veldalin.jiuliao.start.StartFlow.tap
import com.veldalin.jiuliao.start.StartFlow.waitUntil
import com.veldalin.jiuliao.ui.login.A1PALoginPageActivity
import com.veldalin.jiuliao.ui.login.FillInformationActivity
import com.veldalin.jiuliao.ui.login.PAPhoneLoginActivity
import com.veldalin.jiuliao.ui.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A registered user logs in and goes straight to the main route, then on the next start without logging in.
 */
@RunWith(RobolectricTestRunner::class)
class ReturningUserTest {

    @Before
    fun setUp() = StartFlow.prepare()

    @Test
    fun registeredUserGoesStraightToMain() {
        StartFlow.consent()
        StartFlow.phoneLogin("13800000002") { it }
        waitUntil("the main route") { StartFlow.reached("/app/activity/MAIN_ACTIVITY") }
        assertTrue(SessionUtils.getRegComplete())

        // the next start: consent given and the session kept, so no login screen
        StartFlow.lostRoutes.clear()
        launch(WelcomeActivity::class.java)
        waitUntil("the main route") { StartFlow.reached("/app/activity/MAIN_ACTIVITY") }
    }
}
