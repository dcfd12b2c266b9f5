/*
 * Runs the PA flavour's pay screens from its main page: the recharge center and VIP center from
 * the mine tab, and the VIP dialog from the visitor entry. setUp switches the app flavour to PUAI
 * before StartFlow.prepare, then signs in and keeps the user as me. main navigates the main route,
 * and mineTab taps the mine tab and waits for the nickname. payWithAlipay waits for the
 * RechargeTypeFragment chooser in a given FragmentManager, taps Alipay, waits for 支付失败 and checks
 * that the one new order for me is unpaid. main, me, setUp and payWithAlipay are public so that
 * PaQuickRechargeTest can reuse them.
 */
package com.veldalin.jiuliao.payset

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.PayHandlers
import com.veldalin.jiuliao.backend.User
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.ui.recharge.A1PARechargeCenterActivity
import com.veldalin.jiuliao.core.ui.vip.A1PAVipCenterActivity
import com.veldalin.jiuliao.core.ui.vip.VipCenterDialogFragment
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.main.A1PAMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The PA flavour's pay screens as its main page reaches them: the recharge center and the VIP
 * center from the mine tab, the VIP dialog from its visitor entry. Every order ends unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class PaFlavourPayTest {

    /**
     * Holds the user as BackendStandIn.store returns it for the signed-in id; the tests read its
     * beans and nickname, and PaQuickRechargeTest sets its beans.
     */
    lateinit var me: User

    @Before
    fun setUp() {
        // the route table picks the PA classes when their group first loads
        CommonInit.appFlavor = AppPackageType.PUAI
        StartFlow.prepare()
        me = BackendStandIn.store.user(StartFlow.signIn("13800000003").userId)
    }

    fun main(): A1PAMainActivity {
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        // Returns the A1PAMainActivity that the navigation started; follow is called without a
        // source activity here.
        return StartFlow.follow(A1PAMainActivity::class.java)
    }

    private fun mineTab(): A1PAMainActivity {
        val main = main()
        StartFlow.tap(main.findViewById(R.id.view_mine))
        // The nickname appears only once the mine tab has loaded the signed-in user's data.
        StartFlow.waitUntil("the mine tab") { StartFlow.visibleTexts(main.window.decorView).contains(me.nickname) }
        return main
    }

    /** Alipay chosen in the chooser that [fm] shows: the order made stays unpaid. */
    fun payWithAlipay(fm: FragmentManager) {
        // Orders are counted first, so the check below looks only at orders made after this point.
        val orders = PayHandlers.orders.size
        StartFlow.waitUntil("the pay chooser") { fm.findFragmentByTag("RechargeTypeFragment") != null }
        // The cast fails if the tagged fragment is not a DialogFragment.
        val chooser = fm.findFragmentByTag("RechargeTypeFragment") as DialogFragment
        StartFlow.tap(chooser.requireDialog().findViewById(R.id.view_ali))
        StartFlow.waitUntil("the pay result") { ShadowToast.getTextOfLatestToast() == "支付失败" }
        // single requires exactly one new order for me; a second order, or none, fails the test.
        assertFalse(PayHandlers.orders.drop(orders).single { it.userId == me.userId }.paid)
    }

    @Test
    fun rechargeCenterListsThePackagesAndEndsUnpaid() {
        // The balance is taken before the purchase, so the last assertion can show that an unpaid
        // order changes nothing.
        val beans = me.beans
        val main = mineTab()
        StartFlow.tap(main.findViewById(R.id.fl_recharge))
        val center = StartFlow.follow(A1PARechargeCenterActivity::class.java, main)
        val list = center.findViewById<RecyclerView>(R.id.recycler_view)
        // Polls until the list shows the balance as text and the ¥ 6 package with its 60.
        StartFlow.waitUntil("the balance and packages") { StartFlow.visibleTexts(list).containsAll(listOf("$beans", "¥ 6", "60")) }
        // Taps the second row of the list.
        StartFlow.tap(list.getChildAt(1))
        payWithAlipay(center.supportFragmentManager)
        // An unpaid order leaves the beans unchanged.
        assertEquals(beans, me.beans)
    }

    @Test
    fun vipCenterShowsTheOffersAndOpeningEndsUnpaid() {
        val main = mineTab()
        StartFlow.tap(main.findViewById(R.id.cl_vip_info))
        val center = StartFlow.follow(A1PAVipCenterActivity::class.java, main)
        val offers = center.findViewById<RecyclerView>(R.id.rv_vip_types)
        StartFlow.waitUntil("the offers") { StartFlow.visibleTexts(offers).contains("月度会员") }
        StartFlow.tap(center.findViewById(R.id.tv_open_vip))
        payWithAlipay(center.supportFragmentManager)
        // After the unpaid order the VIP state still reads 未开通会员.
        assertEquals("未开通会员", center.findViewById<TextView>(R.id.tv_vip_state).text.toString())
    }

    @Test
    fun visitorEntryOffersVipAndOpeningEndsUnpaid() {
        val main = mineTab()
        StartFlow.tap(main.findViewById(R.id.fl_visitor))
        lateinit var dialog: VipCenterDialogFragment
        // The dialog is shown asynchronously. The poll captures it through also, and counts it
        // found only once its view exists, so requireView below does not throw.
        StartFlow.waitUntil("the VIP dialog") {
            (main.supportFragmentManager.findFragmentByTag("VipCenterDialogFragment") as? VipCenterDialogFragment)?.also { dialog = it }?.view != null
        }
        val title = dialog.requireView().findViewById<TextView>(R.id.tv_privilege_title)
        // The title is filled in after the view exists, so it is polled separately until it reads
        // 查看访客.
        StartFlow.waitUntil("the visitor privilege") { title.text.toString() == "查看访客" }
        assertTrue(StartFlow.visibleTexts(dialog.requireView()).contains("月度会员"))
        StartFlow.tap(dialog.requireView().findViewById(R.id.tv_open_vip))
        // Here the pay chooser is shown through the dialog's child fragment manager, not the
        // activity's.
        payWithAlipay(dialog.childFragmentManager)
    }
}
