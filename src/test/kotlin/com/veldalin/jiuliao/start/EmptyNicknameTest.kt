/*
 * Registers a new number up to the information screen, then submits it with an empty nickname and
 * expects the submission to be refused. The refusal shows as a "请输入昵称" toast, and registration
 * stays incomplete.
 */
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
 * Filling in information without a nickname is refused.
 */
@RunWith(RobolectricTestRunner::class)
class EmptyNicknameTest {

    @Before
    fun setUp() = StartFlow.prepare()

    @Test
    fun emptyNicknameIsRefused() {
        StartFlow.consent()
        // A number that is not yet registered leads from phone login to FillInformationActivity.
        val fill = follow(FillInformationActivity::class.java, StartFlow.phoneLogin("13900000003") { it })
        fill.findViewById<EditText>(R.id.et_nickname).setText("")
        tap(fill.findViewById<TextView>(R.id.tv_go))
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        // The session must not be marked complete after the refusal.
        assertFalse(SessionUtils.getRegComplete())
    }
}
