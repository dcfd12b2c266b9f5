package com.veldalin.jiuliao.msgb

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.FamilyHandlers
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.FamilyPagerActivity
import com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * 小鹿 (no beans, in no family) in 晚风小筑's chat is offered to join it: 确定 joins, 取消 sends
 * nothing. The welcome red packet: 小鹿, in 晚风小筑's chat, joins it from the family page; the
 * chat offers the new member's packet (FamilyFreeRedPacketFragment). On a first join it is free
 * and reaches the family; a later join's packet is paid, and too few beans are refused.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyWelcomeRedPacketTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        // Server side: 小鹿 is outside the family, with no packets sent
        BackendStandIn.store.family(31L).memberIds.remove(10004L)
        BackendStandIn.store.family(31L).redPackets.clear()
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    /** The chat's offer to join, as it shows to one in no family. */
    private fun joinGuide(): Dialog {
        StartFlow.waitUntil("the offer to join") {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tv_alert_content)?.text?.contains("加入【晚风小筑】") == true
        }
        return ShadowDialog.getLatestDialog()
    }

    /** The chat open (its offer to join declined), the family page (as the FamilyHome touch opens it) joined: the packet offered. */
    private fun joinFromTheChat(): Pair<GroupConversationActivity, DialogFragment> {
        val chat = MessageFlow.openFamilyChat("13800000004")
        StartFlow.tap(joinGuide().findViewById(R.id.tv_alert_cancel))
        val page = StartFlow.launch(FamilyPagerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FamilyPagerActivity::class.java).putExtra(IntentParamKey.ID.name, 31L))
        StartFlow.waitUntil("the family page") { StartFlow.visibleTexts(page.window.decorView).contains("申请加入") }
        StartFlow.tap(page.findViewById(R.id.tv_join))
        StartFlow.waitUntil("the welcome packet") {
            (chat.supportFragmentManager.findFragmentByTag("FamilyFreeRedPacketFragment") as? DialogFragment)?.view != null
        }
        return chat to chat.supportFragmentManager.findFragmentByTag("FamilyFreeRedPacketFragment") as DialogFragment
    }

    @Test
    fun firstJoinsFreePacketReachesTheFamily() {
        FamilyHandlers.welcomed.remove(10004L)
        val (chat, packet) = joinFromTheChat()
        StartFlow.waitUntil("the welcome") { StartFlow.visibleTexts(packet.requireView()).containsAll(listOf("欢迎加入\n晚风小筑", "免费发红包")) }
        StartFlow.tap(packet.requireView().findViewById(R.id.tv_go))
        StartFlow.waitUntil("the packet in the family") { BackendStandIn.store.family(31L).redPackets.any { it.senderId == 10004L && it.title == "新人红包" } }
        StartFlow.waitUntil("the members' red packet entry") { chat.findViewById<View>(R.id.tv_red_packet).isShown }
        assertEquals(0L, BackendStandIn.store.user(10004L).beans)
    }

    @Test
    fun theChatOffersToJoinAndConfirmingJoins() {
        FamilyHandlers.welcomed.remove(10004L)
        val chat = MessageFlow.openFamilyChat("13800000004")
        StartFlow.tap(joinGuide().findViewById(R.id.tv_alert_ok))
        StartFlow.waitUntil("the join") { 10004L in BackendStandIn.store.family(31L).memberIds }
        StartFlow.waitUntil("the join shown") { ShadowToast.getTextOfLatestToast() == "加入家族成功" }
        StartFlow.waitUntil("the welcome packet") { chat.supportFragmentManager.findFragmentByTag("FamilyFreeRedPacketFragment") != null }
    }

    @Test
    fun laterJoinsPacketBeyondTheBalanceIsRefused() {
        FamilyHandlers.welcomed.add(10004L)
        val (_, packet) = joinFromTheChat()
        StartFlow.waitUntil("the paid packet") { StartFlow.visibleTexts(packet.requireView()).contains("发红包") }
        StartFlow.tap(packet.requireView().findViewById(R.id.tv_go))
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "充值金币 余额不足" }
        assertTrue(BackendStandIn.store.family(31L).redPackets.isEmpty())
    }
}
