package com.veldalin.jiuliao.message

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.bean.beans.SendGiftResult
import com.veldalin.jiuliao.common.bean.message.CustomMessage
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import com.veldalin.jiuliao.core.ui.message.adapter.MessageAdapter
import com.veldalin.jiuliao.core.ui.message.fragment.PrivateSendGiftFragment
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The gift panels: in the private chat (its gift button) a chosen gift is paid from my beans and
 * shows in the chat as a gift message, and a gift dearer than my balance is refused; in the family
 * chat the panel sends to a member chosen from the family's member list.
 */
@RunWith(RobolectricTestRunner::class)
class SendGiftTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    /** The private chat with 山川 (10003), its gift panel opened and loaded. */
    private fun openPanel(): Pair<PrivateConversationActivity, View> {
        MessageFlow.signInAndConnect()
        val chat = MessageFlow.openPrivateChat()
        StartFlow.tap(chat.findViewById(R.id.tv_gift))
        var panel: View? = null
        StartFlow.waitUntil("the gift panel") {
            panel = (chat.supportFragmentManager.findFragmentByTag("PrivateSendGiftFragment") as? PrivateSendGiftFragment)?.view
            panel?.let { StartFlow.visibleTexts(it).contains("跑车") } == true
        }
        return chat to panel!!
    }

    /** Taps the gift named [name] in the panel's current page, then the send button. */
    private fun send(panel: View, name: String) {
        MessageFlow.pickGift(panel, name)
        StartFlow.tap(panel.findViewById(R.id.sendActionBtn))
    }

    @Test
    fun sentGiftIsPaidAndShowsInTheChat() {
        val (chat, panel) = openPanel()
        val me = BackendStandIn.store.user(10001)
        val before = me.beans
        send(panel, "玫瑰")
        StartFlow.waitUntil("the gift message in the chat") {
            StartFlow.visibleTexts(chat.window.decorView).contains("玫瑰*1")
        }
        assertEquals(before - 10, me.beans)
        assertEquals(1, BackendStandIn.store.giftsReceived[10003L]?.get(1))
        // the gift message sent to 山川 carries the gift's unit
        val sent = (chat.findViewById<RecyclerView>(R.id.rv_message).adapter as MessageAdapter).data.single { it.msgType == "Gift" }
        assertEquals("个", JsonUtil.deserializeAsObject<SendGiftResult>((sent.message.content as CustomMessage).context, SendGiftResult::class.java).giftInfo.giftUnit)
    }

    @Test
    fun giftDearerThanTheBalanceIsRefused() {
        val (_, panel) = openPanel()
        val me = BackendStandIn.store.user(10001)
        val before = me.beans
        send(panel, "跑车")
        StartFlow.waitUntil("the balance prompt") { ShadowToast.getTextOfLatestToast() == "充值金币 余额不足" }
        assertEquals(before, me.beans)
        assertEquals(null, BackendStandIn.store.giftsReceived[10003L]?.get(2))
    }

    @Test
    fun familyGiftGoesToTheChosenMember() {
        val panel = MessageFlow.openFamilyGiftPanel().second.requireView()
        val me = BackendStandIn.store.user(10001)
        val before = me.beans
        send(panel, "玫瑰")
        StartFlow.waitUntil("the gift on the server") { BackendStandIn.store.giftsReceived[10002L]?.get(1) == 1 }
        assertEquals(before - 10, me.beans)
        StartFlow.waitUntil("the new balance") { StartFlow.visibleTexts(panel).contains("${me.beans}") }
    }
}
