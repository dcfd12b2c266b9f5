package com.veldalin.jiuliao.message

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.CpClockHandlers
import com.veldalin.jiuliao.backend.MessageHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import com.veldalin.jiuliao.core.ui.message.fragment.PrivateSendGiftFragment
import com.veldalin.jiuliao.start.StartFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/**
 * The lover space of a private chat opened and clocked in: 山川 (10003) invites me, I accept
 * (接受邀请), 去赠送 opens the chat's gift panel on the opening gift, giving it opens the space, and
 * the clock-in card then clocks me in for today; without beans for the gift it is refused.
 */
@RunWith(RobolectricTestRunner::class)
class CpClockInTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    /** [mobile] invited by 山川, the invitation accepted in the lover space, 去赠送 tapped: the gift panel. */
    private fun openingGiftPanel(mobile: String): Pair<PrivateConversationActivity, View> {
        val me = MessageFlow.signInAndConnect(mobile).userId
        // 山川's app asks social/friend/cp/invite for him
        MessageHandlers.invite(10003L, me)
        val chat = MessageFlow.openPrivateChat()
        val space = openSpace(chat)
        StartFlow.waitUntil("the invitation") { StartFlow.visibleTexts(space.requireView()).contains("接受邀请") }
        StartFlow.tap(space.requireView().findViewById(R.id.tv_action))
        StartFlow.waitUntil("the opening gift") { StartFlow.visibleTexts(space.requireView()).contains("去赠送") }
        StartFlow.tap(space.requireView().findViewById(R.id.tv_action))
        var panel: View? = null
        StartFlow.waitUntil("the gift panel") {
            panel = (chat.supportFragmentManager.findFragmentByTag("PrivateSendGiftFragment") as? PrivateSendGiftFragment)?.view
            panel?.let { StartFlow.visibleTexts(it).contains("玫瑰") } == true
        }
        return chat to panel!!
    }

    private fun openSpace(chat: PrivateConversationActivity): DialogFragment {
        StartFlow.tap(chat.findViewById(R.id.tv_lover_space))
        shadowOf(Looper.getMainLooper()).idle()
        return chat.supportFragmentManager.findFragmentByTag("LoverSpaceFragment") as DialogFragment
    }

    @Test
    fun spaceOpensWithTheGiftAndClockInIsRecorded() {
        val (chat, panel) = openingGiftPanel("13800000001")
        // the panel opened on the opening gift: 赠送 gives it without picking one
        StartFlow.tap(panel.findViewById(R.id.sendActionBtn))
        StartFlow.waitUntil("the gift in the chat") { StartFlow.visibleTexts(chat.window.decorView).contains("玫瑰*1") }
        StartFlow.tap(panel.findViewById(R.id.view_top))
        val space = openSpace(chat)
        StartFlow.waitUntil("the open space") { space.requireView().findViewById<View>(R.id.recycler_view_task).isShown }
        StartFlow.tap(space.requireView().findViewById(R.id.iv_sign))
        shadowOf(Looper.getMainLooper()).idle()
        val card = space.childFragmentManager.findFragmentByTag("ClockInFragment") as DialogFragment
        StartFlow.waitUntil("the clock-in") { StartFlow.visibleTexts(card.requireView()).contains("连续打卡1天") }
        assertEquals("今日已打卡", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(LocalDate.now()), CpClockHandlers.clocks[10001L to 10003L])
    }

    @Test
    fun openingGiftWithoutBeansIsRefused() {
        // 小鹿 (10004) has no beans
        val (_, panel) = openingGiftPanel("13800000004")
        StartFlow.tap(panel.findViewById(R.id.sendActionBtn))
        StartFlow.waitUntil("the balance prompt") { ShadowToast.getTextOfLatestToast() == "充值金币 余额不足" }
        assertEquals(0L, BackendStandIn.store.user(10004).beans)
        assertEquals("WaitOpen", MessageHandlers.cpStatus(10004L, 10003L))
    }
}
