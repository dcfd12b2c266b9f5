package com.veldalin.jiuliao.message

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.fragment.MessageParentFragment
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The messages tab as the main screen holds it (MessageParentFragment): the conversation list
 * over the IM stand-in with its unread count, and the chat-up switch.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesTabTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    private fun openTab(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MessageParentFragment.newInstance()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun screen(activity: FragmentActivity) = StartFlow.visibleTexts(activity.window.decorView)

    @Test
    fun receivedTextShowsInTheListWithItsUnreadCount() {
        MessageFlow.signInAndConnect()
        MessageFlow.receiveText(10003L, "山川", "在吗")
        val activity = openTab()
        StartFlow.waitUntil("the conversation") { screen(activity).containsAll(listOf("山川", "在吗", "1")) }
    }

    @Test
    fun chatUpSwitchIsSavedOnTheServer() {
        val session = MessageFlow.signInAndConnect()
        val activity = openTab()
        StartFlow.waitUntil("the chat-up status") { screen(activity).contains("搭讪：已开启") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.tv_chat_up_status).performClick()
        StartFlow.waitUntil("the switch") { screen(activity).contains("搭讪：已关闭") }
        assertEquals("Close", BackendStandIn.store.chatUpStatus[session.userId])
    }
}
