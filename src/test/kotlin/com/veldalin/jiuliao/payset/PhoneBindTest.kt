/*
 * Checks phone binding from account and security. openWithCodeSent opens PhoneNumBindActivity from
 * there, types the new number, taps send and waits until the button reads 重新发送. A test then types
 * a code and taps bind. With the code that BackendStandIn.lastCode reports for that number, the
 * activity finishes, toasts 绑定成功 and the store's mobile changes. With any other code the backend
 * refuses with 验证码错误 and the old number stays. Each test signs in its own number before opening
 * the screens.
 */
package com.veldalin.jiuliao.payset

import android.widget.EditText
import android.widget.TextView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.login.PhoneNumBindActivity
import com.veldalin.jiuliao.ui.safe.AccountAndSecurityActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * Binding a phone (account and security → 绑定手机 → PhoneNumBindActivity): the SMS code goes out
 * through the login's send-code path, and the backend binds the phone with it.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneBindTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        StartFlow.prepare()
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    /** Account and security → 绑定手机, the phone typed and its code sent. */
    private fun openWithCodeSent(mobile: String): PhoneNumBindActivity {
        // Runs as whichever user the test signed in, so signIn must come first.
        val safety = StartFlow.launch(AccountAndSecurityActivity::class.java)
        StartFlow.tap(safety.findViewById(R.id.tv_bind_phone))
        val bind = StartFlow.follow(PhoneNumBindActivity::class.java, safety)
        bind.findViewById<EditText>(R.id.et_phone).setText(mobile)
        StartFlow.tap(bind.findViewById(R.id.tv_send_code))
        // the app's answer to the send
        StartFlow.waitUntil("the SMS code") { bind.findViewById<TextView>(R.id.tv_send_code).text == "重新发送" }
        return bind
    }

    @Test
    fun thePhoneIsBoundWithItsCode() {
        val userId = StartFlow.signIn("13900000051").userId
        val bind = openWithCodeSent("13900000052")
        // lastCode returns the code that the send produced for this number, the code the backend
        // will accept.
        bind.findViewById<EditText>(R.id.et_code).setText(BackendStandIn.lastCode("13900000052"))
        StartFlow.tap(bind.findViewById(R.id.tv_bind))
        StartFlow.waitUntil("the binding") { bind.isFinishing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        // The store now holds the new number as the user's mobile.
        assertEquals("13900000052", BackendStandIn.store.users[userId]!!.mobile)
    }

    @Test
    fun aWrongCodeIsRefused() {
        val userId = StartFlow.signIn("13900000053").userId
        val bind = openWithCodeSent("13900000054")
        // Picks a code that differs from the sent one: 1234, unless 1234 is the sent code, then
        // 4321.
        val wrong = if (BackendStandIn.lastCode("13900000054") == "1234") "4321" else "1234"
        bind.findViewById<EditText>(R.id.et_code).setText(wrong)
        StartFlow.tap(bind.findViewById(R.id.tv_bind))
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(bind.isFinishing)
        // The refused binding leaves the sign-in number as mobile.
        assertEquals("13900000053", BackendStandIn.store.users[userId]!!.mobile)
    }
}
