/*
 * Drives the red packets of family 31 from its group chat as user 10001, checking each step
 * against the backend store: the user's beans, the family's redPackets, and each packet's grabs
 * map. send fills and submits SendRedPacketFragment. dialog waits until a tagged DialogFragment
 * has a view. openPacket taps the chat's entry and waits until RedPacketFragment shows the
 * sender's title. setUp clears the packets and resets the balance before each case, so every
 * case's numbers start from the same 500, and tearDown calls StartFlow.destroyLaunched afterwards.
 */
package com.veldalin.jiuliao.msgb

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.test.platform.app.InstrumentationRegistry
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity
import com.veldalin.jiuliao.core.ui.message.activity.RedPacketResultActivity
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A family red packet as the family chat offers it (GroupConversationActivity opened as its route
 * carries it): the sender's sheet sends it from the balance, the chat room hears of it, and a
 * member opens it and gets a share; one who has left joins again from a members-only packet, told
 * once even after leaving the app and coming back. Too few coins, a balance too low and a grab
 * before the countdown ends are refused.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyRedPacketTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        // The backend stand-in lives for the JVM: each case starts from no packets and the seed balance
        BackendStandIn.store.family(31L).redPackets.clear()
        BackendStandIn.store.user(10001L).beans = 500L
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    private fun open(): GroupConversationActivity {
        return MessageFlow.openFamilyChat()
    }

    private fun dialog(activity: GroupConversationActivity, tag: String): DialogFragment {
        // The wait ends only once the tag resolves to a DialogFragment whose view exists, so the
        // hard cast on the next line finds a shown dialog.
        StartFlow.waitUntil(tag) { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    /** Fills the send sheet and sends; [now] picks "立即" (no countdown), [members] "家族成员专享". */
    private fun send(activity: GroupConversationActivity, coins: String, count: String, now: Boolean, members: Boolean = false): DialogFragment {
        // The order matters: the sheet is opened and its three fields are set before the options,
        // and send is tapped last, once the sheet holds every value.
        StartFlow.tap(activity.findViewById(R.id.tv_red_packet_send))
        val sheet = dialog(activity, "SendRedPacketFragment")
        val view = sheet.requireView()
        view.findViewById<EditText>(R.id.et_packet_total_coin).setText(coins)
        view.findViewById<EditText>(R.id.et_packet_count).setText(count)
        view.findViewById<EditText>(R.id.et_packet_content).setText("周末快乐")
        // Without the "now" tap the packet is sent with a countdown, which
        // grabBeforeTheCountdownEndsIsRefused depends on.
        if (now) StartFlow.tap(view.findViewById(R.id.tv_time_now))
        if (members) StartFlow.tap(view.findViewById(R.id.tv_member))
        StartFlow.tap(view.findViewById(R.id.tv_send))
        return sheet
    }

    private fun openPacket(activity: GroupConversationActivity): DialogFragment {
        // The entry shows only once the chat knows of a packet, so the tap waits for it to become
        // visible.
        StartFlow.waitUntil("the red packet entry") { activity.findViewById<View>(R.id.tv_red_packet).visibility == View.VISIBLE }
        StartFlow.tap(activity.findViewById(R.id.tv_red_packet))
        val packet = dialog(activity, "RedPacketFragment")
        StartFlow.waitUntil("the packet") { StartFlow.visibleTexts(packet.requireView()).contains("晚风的红包") }
        return packet
    }

    @Test
    fun sentPacketIsGrabbedForAShare() {
        val activity = open()
        val sheet = send(activity, "100", "3", now = true)
        // Sending must have finished, with the sheet dismissed or dismissing, before the balance
        // is read.
        StartFlow.waitUntil("the sheet to close") { sheet.isRemoving || sheet.dialog?.isShowing != true }
        // A 100-coin packet is taken from the balance of 500, leaving 400.
        assertEquals(400L, BackendStandIn.store.user(10001L).beans)
        val packet = openPacket(activity)
        StartFlow.tap(packet.requireView().findViewById(R.id.iv_open))
        // A 100-coin packet split three ways is expected to give this grab 33 coins.
        StartFlow.waitUntil("the share") { StartFlow.visibleTexts(packet.requireView()).contains("33金币") }
        // The sender grabs from their own packet: 400 + 33 = 433.
        assertEquals(433L, BackendStandIn.store.user(10001L).beans)
        // Only one packet exists, and user 10001 is its only grabber.
        assertEquals(mapOf(10001L to 33L), BackendStandIn.store.family(31L).redPackets.single().grabs)
    }

    @Test
    fun grabbedPacketDetailsListWhoGotAShare() {
        val activity = open()
        send(activity, "100", "3", now = true)
        val packet = openPacket(activity)
        StartFlow.tap(packet.requireView().findViewById(R.id.iv_open))
        StartFlow.waitUntil("the details entry") { packet.requireView().findViewById<View>(R.id.tv_get_detail).visibility == View.VISIBLE }
        StartFlow.tap(packet.requireView().findViewById(R.id.tv_get_detail))
        // Tapping the details entry starts RedPacketResultActivity from the chat, and follow
        // returns that new screen.
        val details = StartFlow.follow(RedPacketResultActivity::class.java, activity)
        StartFlow.waitUntil("the details") {
            // "1/3" shows that one of the three shares is taken, and the sender's name shows as
            // the grabber.
            StartFlow.visibleTexts(details.window.decorView).containsAll(listOf("晚风的红包", "已领取1/3个", "晚风"))
        }
    }

    @Test
    fun joiningFromAPacketAfterLeavingTheAppAndComingBackIsToldOnce() {
        val activity = open()
        send(activity, "100", "3", now = true, members = true)
        // Server side: 晚风 has left the family since
        BackendStandIn.store.family(31L).memberIds.remove(10001L)
        val packet = openPacket(activity)
        StartFlow.waitUntil("the offer to join") { packet.requireView().findViewById<View>(R.id.tv_join_family).visibility == View.VISIBLE }
        // the user leaves the app and comes back: the chat, and the packet over it, stop and start again
        InstrumentationRegistry.getInstrumentation().run { callActivityOnStop(activity); callActivityOnRestart(activity); callActivityOnStart(activity) }
        // The toast count is taken as a baseline just before the join tap, so earlier toasts are
        // not counted.
        val before = ShadowToast.shownToastCount()
        StartFlow.tap(packet.requireView().findViewById(R.id.tv_join_family))
        StartFlow.waitUntil("the join") { ShadowToast.getTextOfLatestToast() == "加入家族成功" }
        // Flushing the main looper lets any late duplicate toast show before the count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one new toast is expected, even after the stop and restart.
        assertEquals(before + 1, ShadowToast.shownToastCount())
        assertTrue(10001L in BackendStandIn.store.family(31L).memberIds)
    }

    @Test
    fun fewerThanFiftyCoinsIsRefused() {
        val activity = open()
        // 30 coins is below the minimum of 50, so no packet is created and the balance stays at
        // 500.
        send(activity, "30", "3", now = true)
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "金币数最少50" }
        assertTrue(BackendStandIn.store.family(31L).redPackets.isEmpty())
        assertEquals(500L, BackendStandIn.store.user(10001L).beans)
    }

    @Test
    fun packetBeyondTheBalanceIsRefused() {
        val activity = open()
        // 600 coins is more than the 500 balance, so the send is refused and nothing is deducted.
        send(activity, "600", "3", now = true)
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "充值金币 余额不足" }
        assertTrue(BackendStandIn.store.family(31L).redPackets.isEmpty())
        assertEquals(500L, BackendStandIn.store.user(10001L).beans)
    }

    @Test
    fun grabBeforeTheCountdownEndsIsRefused() {
        val activity = open()
        // Sending without "now" gives the packet a countdown, so the tap below comes before
        // grabbing is allowed.
        send(activity, "100", "3", now = false)
        val packet = openPacket(activity)
        StartFlow.waitUntil("the countdown") { packet.requireView().findViewById<View>(R.id.tv_count_down).visibility == View.VISIBLE }
        StartFlow.tap(packet.requireView().findViewById(R.id.iv_open))
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "倒计时结束后可抢" }
        // The refused grab leaves the packet's grabs map empty.
        assertTrue(BackendStandIn.store.family(31L).redPackets.single().grabs.isEmpty())
    }
}
