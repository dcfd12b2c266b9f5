/*
 * Tests the teenager-mode screen under Robolectric without signing in. The password is kept
 * through SPUtils under TeenagerPw. Each test launches TeenagerActivity and moves it through its
 * stages with the same button: intro, set password, confirm password, and, once the mode is on,
 * enter password to close. Each stage is checked by the visible texts.
 */
package com.veldalin.jiuliao.payset

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.setting.TeenagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.tencent.mmkv.MMKV
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Teenager mode as MainActivity opens it (an Intent to TeenagerActivity): set the password
 * twice, then close the mode with it; a wrong password and a mismatched confirmation are refused.
 */
@RunWith(RobolectricTestRunner::class)
class TeenagerTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
    }

    private fun tap(activity: TeenagerActivity, id: Int) {
        // the app ignores a second tap within 500 ms of wall-clock time
        Thread.sleep(550)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun enter(activity: TeenagerActivity, pw: String) {
        activity.findViewById<EditText>(R.id.password_view).setText(pw)
        // The text is set before the tap, so the button reads the password the test just typed.
        tap(activity, R.id.btn)
    }

    private fun screen(activity: TeenagerActivity) = StartFlow.visibleTexts(activity.window.decorView)

    /**
     * The first tap leaves the intro for the set-password stage; the same password is then entered
     * twice, to set and to confirm.
     */
    private fun setPassword(pw: String): TeenagerActivity {
        val activity = StartFlow.launch(TeenagerActivity::class.java)
        tap(activity, R.id.btn)
        assertTrue(screen(activity).contains("设置独立密码"))
        enter(activity, pw)
        assertTrue(screen(activity).contains("确认密码"))
        enter(activity, pw)
        return activity
    }

    @Test
    fun setPasswordTurnsTheModeOn() {
        val activity = setPassword("1234")
        assertTrue(screen(activity).contains("青少年模式已开启"))
        // The stored value is the plain password, exactly as typed.
        assertEquals("1234", SPUtils.getString("TeenagerPw", ""))
    }

    @Test
    fun mismatchedConfirmationIsRefused() {
        val activity = StartFlow.launch(TeenagerActivity::class.java)
        tap(activity, R.id.btn)
        enter(activity, "1234")
        // A different confirmation is refused: the screen stays on the confirm stage and nothing
        // is stored.
        enter(activity, "4321")
        assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast())
        assertTrue(screen(activity).contains("确认密码"))
        assertEquals("", SPUtils.getString("TeenagerPw", ""))
    }

    @Test
    fun rightPasswordClosesTheMode() {
        // A first activity sets the password; a fresh launch then opens already showing the mode
        // as on, because it reads the stored password.
        setPassword("1234")
        val activity = StartFlow.launch(TeenagerActivity::class.java)
        assertTrue(screen(activity).contains("青少年模式已开启"))
        tap(activity, R.id.btn)
        assertTrue(screen(activity).contains("输入密码确认关闭青少年模式"))
        enter(activity, "1234")
        // The right password finishes the activity and clears TeenagerPw back to empty.
        assertTrue(activity.isFinishing)
        assertEquals("", SPUtils.getString("TeenagerPw", ""))
    }

    @Test
    fun wrongPasswordIsRefused() {
        setPassword("1234")
        val activity = StartFlow.launch(TeenagerActivity::class.java)
        tap(activity, R.id.btn)
        enter(activity, "9999")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        // A wrong password leaves the activity open and the stored password unchanged.
        assertTrue(!activity.isFinishing)
        assertEquals("1234", SPUtils.getString("TeenagerPw", ""))
    }
}
