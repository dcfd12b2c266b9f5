package com.veldalin.jiuliao.message

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.DialogFragment
import com.veldalin.jiuliao.backend.MessageHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The lover space, opened from a private chat: before it is open it offers the invitation, which
 * the server records and the space then shows as waiting; clocking in is refused until it opens.
 */
@RunWith(RobolectricTestRunner::class)
class LoverSpaceTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    internal fun openSpace(): DialogFragment {
        MessageFlow.signInAndConnect()
        val intent = Intent(RuntimeEnvironment.getApplication(), PrivateConversationActivity::class.java)
                .putExtra("TargetUserId", 10003L).putExtra("NICKNAME", "山川")
        val chat = StartFlow.launch(PrivateConversationActivity::class.java, intent)
        StartFlow.tap(chat.findViewById(R.id.tv_lover_space))
        shadowOf(Looper.getMainLooper()).idle()
        val space = chat.supportFragmentManager.findFragmentByTag("LoverSpaceFragment") as DialogFragment
        StartFlow.waitUntil("the invitation") { StartFlow.visibleTexts(space.requireView()).contains("邀请对方开通") }
        return space
    }

    @Test
    fun invitationIsSentAndShownWaiting() {
        val space = openSpace()
        val me = com.veldalin.jiuliao.common.utils.SessionUtils.getUserId()
        StartFlow.tap(space.requireView().findViewById(R.id.tv_action))
        StartFlow.waitUntil("the waiting state") { StartFlow.visibleTexts(space.requireView()).contains("等待对方接受") }
        assertEquals("Invited", MessageHandlers.cpInvites[me to 10003L])
    }

}

/** Clocking in before the lover space opens is refused (its own JVM: one private chat open). */
@RunWith(RobolectricTestRunner::class)
class LoverSpaceClockInTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @Test
    fun clockInIsRefusedBeforeTheSpaceOpens() {
        val space = LoverSpaceTest().openSpace()
        StartFlow.tap(space.requireView().findViewById(R.id.iv_sign))
        assertEquals("开通情侣空间才能打卡哦", ShadowToast.getTextOfLatestToast())
    }
}
