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
 * The first flow, from the app's own start (HuanQueApp, then WelcomeActivity) against the backend
 * stand-in, in the default flavour. One login flow a class: each class runs in a JVM of its own
 * (surefire reuseForks=false), as each start of the app is a process of its own.
 */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @Before
    fun setUp() = StartFlow.prepare()

    @Test
    fun welcomeAsksForConsent() {
        val welcome = launch(WelcomeActivity::class.java)
        val dialog = welcome.supportFragmentManager.findFragmentByTag("PersonalInformationProtectionFragment") as DialogFragment
        assertTrue(StartFlow.visibleTexts(dialog.requireView()).contains("个人信息保护指引"))
        assertFalse(SessionUtils.getHasAgreePrivacy())
    }

    @Test
    fun newUserSignsUpByPhoneAndReachesMain() {
        StartFlow.consent()
        val phone = StartFlow.phoneLogin("13900000001") { it }
        val fill = follow(FillInformationActivity::class.java, phone)
        fill.findViewById<EditText>(R.id.et_nickname).setText("新来的")
        tap(fill.findViewById<TextView>(R.id.tv_go))
        waitUntil("the main route") { StartFlow.reached("/app/activity/MAIN_ACTIVITY") }
        assertTrue(SessionUtils.getRegComplete())
        assertEquals("新来的", BackendStandIn.store.userByMobile("13900000001")!!.nickname)
    }
}
