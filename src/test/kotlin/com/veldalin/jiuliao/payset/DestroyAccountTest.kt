/*
 * Walks the account-destroy screen with two users. The first is seed user 10001, whose coins make
 * the backend refuse. The second is a fresh user without coins, whose account is removed. In both,
 * a reason radio is tapped, and a first tap on apply starts the ten-second wait. The wait ends
 * when the button is enabled again and reads 申请注销, and a second tap then calls checkDestroy. A
 * refusal shows a dialog naming 500 coins, keeps the screen open and keeps the user in the store.
 * A success shows the 账号注销成功 toast, deletes the user and finishes the screen.
 */
package com.veldalin.jiuliao.payset

import android.widget.TextView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.ui.safe.AccountAndSecurityActivity
import com.veldalin.jiuliao.ui.safe.DestroyAccountActivity
import com.veldalin.jiuliao.ui.setting.SettingActivity
import com.veldalin.jiuliao.start.StartFlow
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Destroying the account (DestroyAccountActivity): a reason, the ten-second wait, then
 * checkDestroy; while coins are left on the account the backend refuses and the screen asks.
 */
@RunWith(RobolectricTestRunner::class)
class DestroyAccountTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // StartFlow.prepare runs after CommonInit.app and MMKV are set, and before any signIn.
        StartFlow.prepare()
    }

    @Test
    fun destroyIsRefusedWhileCoinsAreLeft() {
        // the seed user 10001 holds 500 coins
        StartFlow.signIn("13800000001")
        val activity = StartFlow.launch(DestroyAccountActivity::class.java)
        val apply = activity.findViewById<TextView>(R.id.apply_cancel)
        // With no reason chosen yet, the apply button starts disabled.
        assertFalse(apply.isEnabled)
        StartFlow.tap(activity.findViewById(R.id.radio_1))
        StartFlow.tap(apply)
        // Both parts are polled: the button enabled again and its text back to 申请注销, which
        // together mark the end of the wait.
        StartFlow.waitUntil("the ten-second wait") { apply.isEnabled && apply.text == "申请注销" }
        StartFlow.tap(apply)
        StartFlow.waitUntil("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog text carries the user's coin count; 500 matches the seed user's balance noted
        // above.
        assertEquals("你的账户还有500金币，注销后将清空", dialog.findViewById<TextView>(R.id.tv_alert_content).text.toString())
        assertFalse(activity.isFinishing)
        // The refused account is still in the backend store under 10001.
        assertEquals(true, BackendStandIn.store.users.containsKey(10001L))
    }

    @Test
    fun anAccountWithoutCoinsIsDestroyedAndSignedOut() {
        // A fresh number is used here, so this user has no coins, unlike the seed user above.
        val userId = StartFlow.signIn("13900000041").userId
        // settings → account and security → destroy account
        val settings = StartFlow.launch(SettingActivity::class.java)
        StartFlow.tap(settings.findViewById(R.id.tv_account_safe))
        // Each follow picks up the activity that the previous tap started from the given one, so
        // this test reaches the destroy screen the way a user would.
        val safety = StartFlow.follow(AccountAndSecurityActivity::class.java, settings)
        StartFlow.tap(safety.findViewById(R.id.tv_destroy_account))
        val activity = StartFlow.follow(DestroyAccountActivity::class.java, safety)
        val apply = activity.findViewById<TextView>(R.id.apply_cancel)
        StartFlow.tap(activity.findViewById(R.id.radio_1))
        StartFlow.tap(apply)
        StartFlow.waitUntil("the ten-second wait") { apply.isEnabled && apply.text == "申请注销" }
        StartFlow.tap(apply)
        StartFlow.waitUntil("the sign-out") { ShadowToast.getTextOfLatestToast() == "账号注销成功" }
        assertFalse(BackendStandIn.store.users.containsKey(userId))
        // After a successful destroy the screen finishes itself.
        assertTrue(activity.isFinishing)
    }
}
