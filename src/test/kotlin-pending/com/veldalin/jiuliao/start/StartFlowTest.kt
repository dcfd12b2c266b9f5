package com.veldalin.jiuliao.start

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.start.StartFlow.follow
import com.veldalin.jiuliao.start.StartFlow.launch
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
 * stand-in, in the default flavour.
 */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @Before
    fun setUp() = StartFlow.prepare()

    private fun consent(): WelcomeActivity {
        val welcome = launch(WelcomeActivity::class.java)
        val dialog = welcome.supportFragmentManager.findFragmentByTag("PersonalInformationProtectionFragment") as DialogFragment
        dialog.requireView().findViewById<TextView>(R.id.tv_agree).performClick()
        return welcome
    }

    private fun phoneLogin(mobile: String, code: (String) -> String): PAPhoneLoginActivity {
        val login = follow(A1PALoginPageActivity::class.java)
        login.findViewById<android.view.View>(R.id.iv_agreement_check).performClick()
        login.findViewById<android.view.View>(R.id.fl_login_phone).performClick()
        val phone = follow(PAPhoneLoginActivity::class.java, login)
        phone.findViewById<EditText>(R.id.phone_num).setText(mobile)
        phone.findViewById<TextView>(R.id.tv_phone_code).performClick()
        waitUntil("the SMS code") { BackendStandIn.lastCode(mobile) != null }
        phone.findViewById<EditText>(R.id.password_view).setText(code(BackendStandIn.lastCode(mobile)!!))
        phone.findViewById<TextView>(R.id.tv_login).performClick()
        return phone
    }

    @Test
    fun welcomeAsksForConsent() {
        val welcome = launch(WelcomeActivity::class.java)
        val dialog = welcome.supportFragmentManager.findFragmentByTag("PersonalInformationProtectionFragment") as DialogFragment
        assertTrue(StartFlow.visibleTexts(dialog.requireView()).contains("个人信息保护指引"))
        assertFalse(SessionUtils.getHasAgreePrivacy())
    }

    @Test
    fun newUserSignsUpByPhoneAndReachesMain() {
        consent()
        val phone = phoneLogin("13900000001") { it }
        val fill = follow(FillInformationActivity::class.java, phone)
        fill.findViewById<EditText>(R.id.et_nickname).setText("新来的")
        fill.findViewById<TextView>(R.id.tv_go).performClick()
        waitUntil("the main route") { "/app/activity/MAIN_ACTIVITY" in StartFlow.lostRoutes }
        assertTrue(SessionUtils.getRegComplete())
        assertEquals("新来的", BackendStandIn.store.userByMobile("13900000001")!!.nickname)
    }

    @Test
    fun registeredUserGoesStraightToMain() {
        consent()
        phoneLogin("13800000002") { it }
        waitUntil("the main route") { "/app/activity/MAIN_ACTIVITY" in StartFlow.lostRoutes }
        assertTrue(SessionUtils.getRegComplete())

        // the next start: consent given and the session kept, so no login screen
        StartFlow.lostRoutes.clear()
        launch(WelcomeActivity::class.java)
        waitUntil("the main route") { "/app/activity/MAIN_ACTIVITY" in StartFlow.lostRoutes }
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        consent()
        phoneLogin("13900000002") { if (it == "1111") "2222" else "1111" }
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertEquals("", SessionUtils.getSessionId())
    }

    @Test
    fun emptyNicknameIsRefused() {
        consent()
        val fill = follow(FillInformationActivity::class.java, phoneLogin("13900000003") { it })
        fill.findViewById<EditText>(R.id.et_nickname).setText("")
        fill.findViewById<TextView>(R.id.tv_go).performClick()
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        assertFalse(SessionUtils.getRegComplete())
    }
}
