package com.veldalin.jiuliao.call

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.DressHandlers
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.ornament.OrnamentCenterActivity
import com.veldalin.jiuliao.core.ui.ornament.OrnamentPurchaseDialogFragment
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The ornament center (/core/activity/OrnamentCenterActivity): the head frames of the shop, bought
 * through the purchase dialog with my beans; a price above my balance is refused.
 */
@RunWith(RobolectricTestRunner::class)
class OrnamentPurchaseTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        // AppInterceptor refuses this route in the BA flavour
        CommonInit.appFlavor = AppPackageType.PUAI
        StartFlow.prepare()
    }

    /** The center as [mobile] sees it, the first head frame chosen, and the purchase dialog's prices. */
    private fun openPrices(mobile: String): RecyclerView {
        StartFlow.signIn(mobile)
        ARouter.getInstance().build("/core/activity/OrnamentCenterActivity").navigation()
        val activity = StartFlow.follow(OrnamentCenterActivity::class.java)
        StartFlow.waitUntil("the head frames") { StartFlow.visibleTexts(activity.window.decorView).contains("立即购买") }
        // the list is short on this screen: scrolled a row at a time, as a person would
        val list = activity.window.decorView.findViewById<RecyclerView>(R.id.rv_list)
        var row = 0
        StartFlow.waitUntil("the head frame in the shop") {
            StartFlow.visibleTexts(list).contains("星光头像框").also { if (!it) list.scrollToPosition(row++ % list.adapter!!.itemCount) }
        }
        StartFlow.tap(activity.window.decorView.findViewById<View>(R.id.btn_submit))
        lateinit var dialog: OrnamentPurchaseDialogFragment
        StartFlow.waitUntil("the purchase dialog") {
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<OrnamentPurchaseDialogFragment>().firstOrNull()?.also { dialog = it } != null
        }
        val texts = StartFlow.visibleTexts(dialog.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("7天", "100", "30天", "800", "取消")))
        return dialog.requireView().findViewById(R.id.rv_list)
    }

    @Test
    fun buysAHeadFrame() {
        // 晚风 has 500 beans
        val prices = openPrices("13800000001")
        StartFlow.tap(prices.findViewHolderForAdapterPosition(0)!!.itemView)
        StartFlow.waitUntil("the purchase") { ShadowToast.getTextOfLatestToast() == "购买成功" }
        assertEquals(400L, BackendStandIn.store.user(10001L).beans)
        assertTrue(501L in DressHandlers.owned[10001L].orEmpty())
    }

    @Test
    fun aPriceAboveMyBalanceIsRefused() {
        // 青柠 has 80 beans: the 7-day frame costs 100
        val prices = openPrices("13800000002")
        StartFlow.tap(prices.findViewHolderForAdapterPosition(0)!!.itemView)
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "充值金币 余额不足" }
        assertEquals(80L, BackendStandIn.store.user(10002L).beans)
        assertFalse(501L in DressHandlers.owned[10002L].orEmpty())
    }
}
