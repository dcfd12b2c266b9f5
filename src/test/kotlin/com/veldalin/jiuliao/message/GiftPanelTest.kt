/*
 * Robolectric tests of the family chat's gift panel. Each test calls
 * MessageFlow.openFamilyGiftPanel, which signs in 10001, opens family 31 and picks 青柠 (10002) as
 * the receiver. The tests choose gifts through pickGift and sendActionBtn, then wait for dialogs
 * with shown(). They check the server-side records: beans in BackendStandIn.store, seals in
 * AccountHandlers, bags in GiftHandlers and orders in PayHandlers. The balance and gift counts are
 * read before and after each action, and the differences are compared. tearDown calls
 * StartFlow.destroyLaunched after each test.
 */
package com.veldalin.jiuliao.message

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.AccountHandlers
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.GiftHandlers
import com.veldalin.jiuliao.backend.PayHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.recharge.RechargeCenterActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.After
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
 * The family chat's gift panel beyond plain gifts, to 青柠 (10002): a seal gift (a receiver already
 * stamped is stamped anew once the sender confirms the override), an egg gift and its prizes, the
 * bag (a gift sent from it counts down; one with none left is refused), the gift bags on offer
 * (paying one ends unpaid) and the recharge center that the panel's balance opens.
 */
@RunWith(RobolectricTestRunner::class)
class GiftPanelTest {

    /**
     * A getter, so every read fetches user 10001 from the store again. This is why before/after
     * bean comparisons see the current value.
     */
    private val me get() = BackendStandIn.store.user(10001)

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    /** The dialog fragment under [tag] in [manager] once it shows. */
    private fun shown(manager: FragmentManager, tag: String): View {
        // Holds the last lookup made inside the wait. After the wait ends, it is the showing
        // dialog, so the `!!` below cannot fail.
        var dialog: DialogFragment? = null
        StartFlow.waitUntil(tag) {
            dialog = manager.findFragmentByTag(tag) as? DialogFragment
            dialog?.dialog?.isShowing == true
        }
        return dialog!!.requireView()
    }

    /**
     * pickGift taps the named gift on the first visible page of the given pager. The gift must be
     * on that page.
     */
    private fun send(panel: View, name: String, pager: Int = R.id.giftViewPager) {
        MessageFlow.pickGift(panel, name, pager)
        StartFlow.tap(panel.findViewById(R.id.sendActionBtn))
    }

    @Test
    fun sealGiftOverridesTheSealOnceConfirmed() {
        // Any seals on 10002 are removed, then one from 10003 named 守望 is added. This gives
        // exactly one existing seal for the override question to name.
        AccountHandlers.seals.removeAll { it.userId == 10002L }
        AccountHandlers.seals += AccountHandlers.Seal(900, 10002L, 10003L, "守望")
        val panel = MessageFlow.openFamilyGiftPanel().second
        val before = me.beans
        send(panel.requireView(), "印章")
        val seal = shown(panel.childFragmentManager, "SealFragment")
        // The seal dialog lists the seal's name, its duration and its price.
        assertTrue(StartFlow.visibleTexts(seal).containsAll(listOf("知己", "7天", "30金币")))
        StartFlow.tap(seal.findViewById(R.id.tv_ok))
        StartFlow.waitUntil("the override question") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_alert_ok)?.isShown == true }
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(listOf("是否覆盖？", "青柠已有「守望」的印章，覆盖后原印章将失效", "取消", "覆盖"), StartFlow.visibleTexts(ask.window!!.decorView))
        // No beans are taken while the override is only being asked.
        assertEquals(before, me.beans)
        StartFlow.tap(ask.findViewById(R.id.tv_alert_ok))
        StartFlow.waitUntil("the stamp") { ShadowToast.getTextOfLatestToast() == "盖章成功" }
        // After the override, 10002 holds a single seal, from 10001 named 知己; the old 守望 seal is
        // gone.
        assertEquals(listOf(10001L to "知己"), AccountHandlers.seals.filter { it.userId == 10002L }.map { it.fromUserId to it.sealName })
        // The 30-bean price shown in the seal dialog is charged only once the override is
        // confirmed.
        assertEquals(before - 30, me.beans)
    }

    @Test
    fun eggGiftShowsItsPrizes() {
        val panel = MessageFlow.openFamilyGiftPanel().second
        // Copying into a HashMap snapshots the bag, so the comparison below is not made against
        // the live map.
        val bag = HashMap(GiftHandlers.bag(10001))
        send(panel.requireView(), "金蛋")
        val result = shown(panel.childFragmentManager, "EggResultFragment")
        // the egg's prize went into my bag
        val prize = BackendStandIn.store.gifts.single { (GiftHandlers.bag(10001)[it.giftId] ?: 0) == (bag[it.giftId] ?: 0) + 1 }
        assertEquals(listOf("${prize.price}金币", "${prize.giftName} x1", "确定"), StartFlow.visibleTexts(result))
    }

    /** My panel with [count] 跑车 in my bag, the bag tab open. */
    private fun openBag(count: Int): View {
        // Replaces my whole bag with only gift id 2 at [count].
        GiftHandlers.bags[10001L] = linkedMapOf(2 to count)
        val panel = MessageFlow.openFamilyGiftPanel().second.requireView()
        StartFlow.tap(panel.findViewById(R.id.gtv_package))
        // The bag page shows counts as "x" plus the number, for example "x2" for count 2.
        StartFlow.waitUntil("the bag") { StartFlow.visibleTexts(panel.findViewById(R.id.bagViewPager)).contains("x$count") }
        return panel
    }

    @Test
    fun bagGiftIsSentAndCountedDown() {
        val panel = openBag(2)
        val before = me.beans
        // A receiver with no record for gift 2 starts from 0.
        val given = BackendStandIn.store.giftsReceived[10002L]?.get(2) ?: 0
        send(panel, "跑车", R.id.bagViewPager)
        StartFlow.waitUntil("one fewer in the bag") { StartFlow.visibleTexts(panel.findViewById(R.id.bagViewPager)).contains("x1") }
        assertEquals(1, GiftHandlers.bag(10001)[2])
        assertEquals(given + 1, BackendStandIn.store.giftsReceived[10002L]?.get(2))
        // Gifts sent from the bag do not take beans from the balance.
        assertEquals(before, me.beans)
    }

    @Test
    fun bagGiftWithNoneLeftIsRefused() {
        val panel = openBag(1)
        send(panel, "跑车", R.id.bagViewPager)
        StartFlow.waitUntil("the empty bag") { StartFlow.visibleTexts(panel.findViewById(R.id.bagViewPager)).contains("背包空空如也") }
        // The receiver's count after the first send, so the test can show that the refused second
        // send added nothing.
        val given = BackendStandIn.store.giftsReceived[10002L]?.get(2)
        // the last one is still chosen: sending it again
        StartFlow.tap(panel.findViewById(R.id.sendActionBtn))
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "背包里的跑车不够了" }
        assertEquals(given, BackendStandIn.store.giftsReceived[10002L]?.get(2))
    }

    @Test
    fun giftBagIsOfferedAndPayingEndsUnpaid() {
        // The balance is fixed at 100 so the closing check can prove that the failed payment
        // changed nothing.
        me.beans = 100
        val (group, panel) = MessageFlow.openFamilyGiftPanel()
        MessageFlow.pickGift(panel.requireView(), "跑车")
        StartFlow.waitUntil("the gift bag tip") { StartFlow.visibleTexts(panel.requireView()).contains("余额不足？超值礼包限时特惠") }
        StartFlow.tap(panel.requireView().findViewById(R.id.sdv_tips_btn))
        val bags = shown(group.supportFragmentManager, "GiftBagRechargeFragment")
        StartFlow.waitUntil("the bags") { StartFlow.visibleTexts(bags).containsAll(listOf("6元领取", "30元领取")) }
        // The order count before the tap. drop(orders).single() below then picks out the one order
        // this tap created.
        val orders = PayHandlers.orders.size
        StartFlow.tap(bags.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById(R.id.iv_recharge))
        val fragment = group.supportFragmentManager.findFragmentByTag("GiftBagRechargeFragment")!!
        // The payment chooser is a child of GiftBagRechargeFragment, not of the chat's own
        // manager.
        val chooser = shown(fragment.childFragmentManager, "RechargeTypeFragment")
        // The first bag on offer is the 6-yuan one.
        assertEquals("6", chooser.findViewById<TextView>(R.id.tv_actual_price).text.toString())
        StartFlow.tap(chooser.findViewById(R.id.view_ali))
        StartFlow.waitUntil("the pay result") { ShadowToast.getTextOfLatestToast() == "支付失败" }
        val order = PayHandlers.orders.drop(orders).single()
        assertEquals(201, order.bagTplId)
        assertFalse(order.paid)
        assertEquals(100, me.beans)
        // A failed payment leaves the order unpaid, the balance at 100 and the bag still on offer.
        assertTrue(StartFlow.visibleTexts(bags).contains("6元领取"))
    }

    @Test
    fun rechargeCenterShowsTheBalanceOnOpening() {
        val panel = MessageFlow.openFamilyGiftPanel().second
        StartFlow.tap(panel.requireView().findViewById(R.id.balance_layout))
        // Opens RechargeCenterActivity from the intent the balance tap started.
        val center = StartFlow.follow(RechargeCenterActivity::class.java)
        val shown = center.findViewById<TextView>(R.id.tv_jiubi_num)
        StartFlow.waitUntil("the balance") { shown.text.isNotEmpty() }
        // The center shows the current beans as a plain number, for example "100".
        assertEquals("${me.beans}", shown.text.toString())
    }
}
