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
 * A wrong SMS code is refused, and no session is kept.
 */
@RunWith(RobolectricTestRunner::class)
class WrongSmsCodeTest {

    @Before
    fun setUp() = StartFlow.prepare()

    @Test
    fun wrongSmsCodeIsRefused() {
        StartFlow.consent()
        // The lambda always returns a code unlike the one the backend issued: "1111" gives "2222",
        // and any other code gives "1111".
        StartFlow.phoneLogin("13900000002") { if (it == "1111") "2222" else "1111" }
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertEquals("", SessionUtils.getSessionId())
    }
}
