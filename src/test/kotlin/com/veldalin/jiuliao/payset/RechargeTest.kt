/*
 * Checks Alipay recharging at RechargeCenterActivity. buyFirst opens the center, waits for the
 * templates, taps the second row and picks Alipay in the RechargeTypeFragment chooser. By default
 * PayTask reports 4000 and the order stays unpaid, so the balance stays the same.
 * paidOrderAddsTheBeans switches the status to 9000, and a side thread marks the new order paid so
 * that the balance rises by 60. The balance-detail test checks that the total equals the recharged
 * part plus the sent part. tearDown sets the status back to 4000, so other tests see unpaid
 * results.
 */
package com.veldalin.jiuliao.payset

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.veldalin.jiuliao.app.RouteTable
import com.veldalin.jiuliao.backend.PayHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.recharge.RechargeCenterActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * Recharging at /core/activity/RechargeCenterActivity through Alipay: the billing stand-in leaves
 * every order unpaid; only this test plays a paid one.
 */
@RunWith(RobolectricTestRunner::class)
class RechargeTest {

    private var userId = 0L

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        RouteTable.register()
        ARouter.init(RuntimeEnvironment.getApplication())
        StartFlow.prepare()
        userId = StartFlow.signIn("13900000012").userId
    }

    @After
    fun tearDown() {
        // resultStatus outlives each test, so it is reset here even when a test fails.
        PayTask.resultStatus = "4000"
    }

    /**
     * The 550 ms sleep passes the app's 500 ms tap guard in wall-clock time; idleFor then runs
     * what the main looper has due within a second of its clock, and idle runs what the click
     * posted.
     */
    private fun tap(view: View) {
        // the app ignores a second tap within 500 ms of wall-clock time
        Thread.sleep(550)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the balance text as shown, so the tests compare displayed values, not the store.
     */
    private fun balance(activity: RechargeCenterActivity) = activity.findViewById<TextView>(R.id.tv_jiubi_num).text.toString()

    /** Opens the center, picks the first template and pays it with Alipay. */
    private fun buyFirst(): RechargeCenterActivity {
        ARouter.getInstance().build("/core/activity/RechargeCenterActivity").navigation()
        val activity = StartFlow.follow(RechargeCenterActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // More than two items and more than one laid-out child make sure that getChildAt(1)
        // exists.
        StartFlow.waitUntil("the templates") { (list.adapter?.itemCount ?: 0) > 2 && list.childCount > 1 }
        tap(list.getChildAt(1))
        // The chooser is looked up right away, since the tap above idled the looper after the
        // click.
        val chooser = activity.supportFragmentManager.findFragmentByTag("RechargeTypeFragment") as DialogFragment
        tap(chooser.requireDialog().findViewById(R.id.view_ali))
        return activity
    }

    @Test
    fun purchaseEndsUnpaid() {
        val orders = PayHandlers.orders.size
        val activity = buyFirst()
        // The balance shown right after the pay tap is the value the unpaid result must leave
        // unchanged.
        val shown = balance(activity)
        StartFlow.waitUntil("the pay result") { ShadowToast.getTextOfLatestToast() == "支付失败" }
        // Orders made before this test are dropped; single requires exactly one new order for this
        // user.
        val order = PayHandlers.orders.drop(orders).single { it.userId == userId }
        assertFalse(order.paid)
        assertEquals(shown, balance(activity))
    }

    @Test
    fun paidOrderAddsTheBeans() {
        PayTask.resultStatus = "9000"
        val orders = PayHandlers.orders.size
        ARouter.getInstance().build("/core/activity/RechargeCenterActivity").navigation()
        val first = StartFlow.follow(RechargeCenterActivity::class.java)
        StartFlow.waitUntil("the balance") { balance(first).isNotEmpty() }
        val before = balance(first).toLong()
        // This center is used only to read the balance and is finished before buyFirst opens
        // another.
        first.finish()
        // the cashier pays the order as soon as it is made, before the app hears the result
        val cashier = Thread {
            while (PayHandlers.orders.size <= orders) Thread.sleep(1)
            PayHandlers.orders.last().paid = true
        }.apply { start() }
        val activity = buyFirst()
        // join waits at most 15 seconds and does not fail the test if the thread is still waiting.
        cashier.join(15_000)
        // The tapped template adds 60 beans: a balance of 500 before must read 560.
        StartFlow.waitUntil("the new balance") { balance(activity) == (before + 60).toString() }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun balanceDetailSplitsTheBeans() {
        ARouter.getInstance().build("/core/activity/RechargeCenterActivity").navigation()
        val activity = StartFlow.follow(RechargeCenterActivity::class.java)
        StartFlow.waitUntil("the balance") { balance(activity).isNotEmpty() }
        tap(activity.findViewById(R.id.view_top))
        // The tap on view_top shows the balance detail dialog under the tag BalanceDetailFragment.
        val detail = activity.supportFragmentManager.findFragmentByTag("BalanceDetailFragment") as DialogFragment
        fun shown(id: Int) = detail.requireDialog().findViewById<TextView>(id).text.toString()
        assertEquals(balance(activity), shown(R.id.tv_balance_total))
        // The total must equal the recharged part plus the sent part, for example 300 + 200 = 500.
        assertEquals(shown(R.id.tv_balance_total).toLong(), shown(R.id.tv_balance_recharge).toLong() + shown(R.id.tv_balance_send).toLong())
    }
}
