/*
 * Tests the VIP center launched the way the mine tab launches it, under Robolectric. One test
 * opens VIP through the Alipay choice in the recharge sheet. It counts PayHandlers.orders before
 * the tap, so it can pick out only the order that tap created and check that the order is unpaid
 * and the state label unchanged. The other test taps the second privilege and checks that the
 * description dialog opens on that same page.
 */
package com.veldalin.jiuliao.payset

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.app.RouteTable
import com.veldalin.jiuliao.backend.PayHandlers
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.vip.VipCenterActivity
import com.veldalin.jiuliao.start.StartFlow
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
 * The VIP center as the mine tab opens it (VipCenterActivity with TYPE "Center"): opening VIP
 * through Alipay ends unpaid, so the user stays without VIP.
 */
@RunWith(RobolectricTestRunner::class)
class VipCenterTest {

    /**
     * Set from the sign-in result; it picks out this user's order among any new ones.
     */
    private var userId = 0L

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        RouteTable.register()
        ARouter.init(RuntimeEnvironment.getApplication())
        StartFlow.prepare()
        userId = StartFlow.signIn("13900000013").userId
    }

    /**
     * Sleeps in real time past the 500 ms guard, idles the looper so earlier delayed work runs,
     * then clicks and idles again so the click's work completes before the test goes on.
     */
    private fun tap(view: View) {
        // the app ignores a second tap within 500 ms of wall-clock time
        Thread.sleep(550)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun openingVipEndsUnpaid() {
        val intent = Intent(RuntimeEnvironment.getApplication(), VipCenterActivity::class.java).putExtra(IntentParamKey.TYPE.name, "Center")
        val activity = StartFlow.launch(VipCenterActivity::class.java, intent)
        val state = activity.findViewById<TextView>(R.id.tv_vip_state)
        StartFlow.waitUntil("the VIP state") { state.text.isNotEmpty() }
        assertEquals("未开通会员", state.text.toString())
        // The order count is taken before the tap, so drop(orders) leaves only the orders added
        // since. single then requires exactly one of them to belong to this user.
        val orders = PayHandlers.orders.size
        tap(activity.findViewById(R.id.tv_open_vip))
        // The cast fails if the tap did not show the payment-type sheet under this tag.
        val chooser = activity.supportFragmentManager.findFragmentByTag("RechargeTypeFragment") as DialogFragment
        tap(chooser.requireDialog().findViewById(R.id.view_ali))
        StartFlow.waitUntil("the pay result") { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertFalse(PayHandlers.orders.drop(orders).single { it.userId == userId }.paid)
        // With the payment failed, the label still reads 未开通会员.
        assertEquals("未开通会员", state.text.toString())
    }

    @Test
    fun aPrivilegeOpensItsDescription() {
        val intent = Intent(RuntimeEnvironment.getApplication(), VipCenterActivity::class.java).putExtra(IntentParamKey.TYPE.name, "Center")
        val activity = StartFlow.launch(VipCenterActivity::class.java, intent)
        val privileges = activity.findViewById<RecyclerView>(R.id.rv_privilege)
        // More than one row must be laid out because the test taps index 1.
        StartFlow.waitUntil("the privileges") { privileges.childCount > 1 }
        tap(privileges.getChildAt(1))
        val dsc = activity.supportFragmentManager.findFragmentByTag("VipPrivilegeDscDialog") as DialogFragment
        // The dialog's banner starts on item 1, the index of the tapped privilege.
        assertEquals(1, dsc.requireDialog().findViewById<BGABanner>(R.id.bga_banner).currentItem)
        assertEquals(true, "专属标识" in StartFlow.visibleTexts(dsc.requireDialog().window!!.decorView))
    }
}
