/*
 * Drives the daily sign-in dialog in Robolectric against BackendStandIn.store. Before each test a
 * user is signed in, and each test then seeds or clears that user's sign-in dates or reminder
 * flag. The dialog is shown either directly on a bare activity or by touching the mine tab's
 * sign-in entry on the main route. The test then taps its controls and checks the user's beans,
 * dates and reminder membership in the store. shown returns only after the dialog's tips text has
 * loaded, and touch sends a down/up pair through a window root so the view on top at that point
 * receives it.
 */
package com.veldalin.jiuliao.home

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.ui.dialog.CommonAwardDialog
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.dialog.PASignInDialog
import com.veldalin.jiuliao.core.ui.dialog.SignInDialog
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.main.MainActivity
import com.veldalin.jiuliao.ui.main.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/**
 * The daily sign-in dialog as the main and mine pages show it (BA: the mine tab's sign-in card on
 * the main route): today's award is signed for and shown; a day already signed is refused.
 */
@RunWith(RobolectricTestRunner::class)
class SignInDialogTest {

    /**
     * The signed-in user's id, set again in setUp before every test and used as the key into the
     * store's signIns, signRemind and user records.
     */
    private var me = 0L

    @Before
    fun setUp() {
        // prepare runs before signIn so the sign-in starts from a prepared state; the id signIn
        // returns is kept for the store lookups in the tests.
        StartFlow.prepare()
        me = StartFlow.signIn().userId
    }

    /**
     * Shows PASignInDialog on a newly set-up FragmentActivity and returns both. It returns only
     * after the sign-in days have filled tv_tips, so a caller's check of okText's text runs after
     * the days have loaded.
     */
    private fun shown(): Pair<FragmentActivity, PASignInDialog> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = PASignInDialog.newInstance()
        dialog.show(activity, "XYSignInDialog")
        // An empty or absent tips text means the days have not arrived yet; the safe calls yield
        // null while the view is missing, and == true turns that into false.
        StartFlow.waitUntil("the sign-in days") { dialog.view?.findViewById<TextView>(R.id.tv_tips)?.text?.isNotEmpty() == true }
        return activity to dialog
    }

    /**
     * The dialog's main button, whose text tells whether today can still be signed.
     */
    private fun okText(dialog: PASignInDialog) = dialog.requireView().findViewById<TextView>(R.id.okText)

    /** A finger's tap at [view]'s centre, given to the window's [root] so it reaches whichever view is on top there. */
    private fun touch(root: View, view: View) {
        // Lets 600 ms of real time pass, then drains the main looper so queued work has run before
        // the touch lands.
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idle()
        // getLocationInWindow gives the view's top-left in window coordinates, the space root
        // receives events in. For example, a 200x80 view at (40, 300) is touched at (140, 340).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        // Both events carry the same time, so the pair has no duration between press and release.
        // Sending them to root rather than to view lets hit-testing choose whatever is drawn at
        // that point.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        // Drains the main looper again so the click work posted on ACTION_UP has run before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun signingInAddsTodaysAwardAndShowsIt() {
        // Removing the user's sign-in record leaves today open; beans is read after that as the
        // baseline.
        BackendStandIn.store.signIns.remove(me)
        val beans = BackendStandIn.store.user(me).beans
        val (activity, dialog) = shown()
        // "签到奖励" on the button marks today as not yet signed.
        assertEquals("签到奖励", okText(dialog).text.toString())
        StartFlow.tap(okText(dialog))
        StartFlow.waitUntil("the award") {
            activity.supportFragmentManager.findFragmentByTag("CommonAwardDialog") is CommonAwardDialog
        }
        // Exactly one entry, today's date, shows the tap recorded the day once.
        assertEquals(listOf(LocalDate.now()), BackendStandIn.store.signIns[me])
        // The expected gain is 10 beans: a user holding 50 before the tap should hold 60 after it.
        assertEquals(beans + 10, BackendStandIn.store.user(me).beans)
        // The award dialog's visible texts must include one containing "金币"; the !! relies on the
        // wait above having found the fragment.
        assertTrue(StartFlow.visibleTexts(activity.supportFragmentManager.findFragmentByTag("CommonAwardDialog")!!.requireView()).any { it.contains("金币") })
    }

    @Test
    fun theBaMineTabOpensTheSignIn() {
        BackendStandIn.store.signIns.remove(me)
        // The route starts MainActivity through ARouter, and follow picks up the started page.
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        val main = StartFlow.follow(MainActivity::class.java)
        StartFlow.tap(main.findViewById(R.id.view_mine))
        var mine: MineFragment? = null
        // The mine fragment is found by type among all of the manager's fragments, and it counts
        // only while visible. The lambda assigns mine as a side effect, so mine holds it once the
        // wait ends.
        StartFlow.waitUntil("the mine tab") { mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().firstOrNull { it.isVisible }; mine != null }
        val signIn = mine!!.requireView().findViewById<TextView>(R.id.tv_signIn)
        // Waits until the entry reads "签到", is shown and has a nonzero height, so the centre that
        // touch computes falls inside it.
        StartFlow.waitUntil("签到 laid out") { signIn.text.toString() == "签到" && signIn.isShown && signIn.height > 0 }
        // With immediate set to true, the parents scroll without animation, so the position touch
        // reads is already the final one.
        signIn.requestRectangleOnScreen(Rect(0, 0, signIn.width, signIn.height), true) // scrolled up into the screen
        // The entry is touched through the decor view instead of being tapped, so the touch goes
        // to whatever is on top at its centre.
        touch(main.window.decorView, signIn)
        var dialog: SignInDialog? = null
        StartFlow.waitUntil("the sign-in days") {
            // Here the dialog is a SignInDialog under the tag "SignInDialog", unlike the
            // PASignInDialog that shown adds under "XYSignInDialog". The as? cast leaves dialog
            // null until the fragment is added.
            dialog = main.supportFragmentManager.findFragmentByTag("SignInDialog") as? SignInDialog
            dialog?.view?.findViewById<TextView>(R.id.tv_tips)?.text?.isNotEmpty() == true
        }
        StartFlow.tap(okText(dialog!!))
        StartFlow.waitUntil("the award") { main.supportFragmentManager.findFragmentByTag("CommonAwardDialog") is CommonAwardDialog }
        // After the award shows, today's date must be the user's only recorded sign-in.
        assertEquals(listOf(LocalDate.now()), BackendStandIn.store.signIns[me])
    }

    @Test
    fun theReminderTogglesFromATapOnItsIcon() {
        // Removing the user from signRemind starts the reminder off, so the first touch should
        // turn it on.
        BackendStandIn.store.signRemind.remove(me)
        val (_, dialog) = shown()
        val icon = dialog.requireView().findViewById<View>(R.id.iv_sign_notice_check)
        // The icon is touched through the dialog's own window, which is separate from the
        // activity's window.
        touch(dialog.dialog!!.window!!.decorView, icon)
        StartFlow.waitUntil("the reminder on") { me in BackendStandIn.store.signRemind }
        // A second touch on the same icon turns the reminder back off.
        touch(dialog.dialog!!.window!!.decorView, icon)
        StartFlow.waitUntil("the reminder off") { me !in BackendStandIn.store.signRemind }
    }

    @Test
    fun aDayAlreadySignedIsRefused() {
        // Today is already recorded for the user, so the dialog should offer no award.
        BackendStandIn.store.signIns[me] = mutableListOf(LocalDate.now())
        val beans = BackendStandIn.store.user(me).beans
        val (_, dialog) = shown()
        // "明天再来吧" replaces the award text when today is already signed.
        assertEquals("明天再来吧", okText(dialog).text.toString())
        StartFlow.tap(okText(dialog))
        // The condition holds at once, so this is a single pass through waitUntil before the
        // checks below.
        StartFlow.waitUntil("the dialog to settle") { true }
        // The dialog stays added, the beans are unchanged, and the day is still recorded once.
        assertTrue(dialog.isAdded)
        assertEquals(beans, BackendStandIn.store.user(me).beans)
        assertEquals(1, BackendStandIn.store.signIns[me]!!.size)
    }
}
