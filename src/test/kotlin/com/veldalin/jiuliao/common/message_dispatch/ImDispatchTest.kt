/*
 * Feeds IM messages in as if they came from the server and checks that they reach the app's
 * processors. connect() starts the message consumer, registers a token for user 20001 and
 * connects. Each test then delivers a private message and watches the view model or toast that the
 * message should change. Deliveries and callbacks run on the main looper, so every step drains it
 * before asserting.
 */
package com.veldalin.jiuliao.common.message_dispatch

import android.os.Looper
import com.veldalin.jiuliao.common.bean.message.ChatRoomCommandMessage
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.manager.RongCloudManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * A message that the IM stand-in delivers goes through RongCloudManager to the processors that
 * the view-model hubs register with MessageProcessor (as the main page's ready() calls do).
 */
@RunWith(RobolectricTestRunner::class)
class ImDispatchTest {

    @Before
    fun connect() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        // The consumer is started before connecting, so messages delivered afterwards have
        // something to take them; connection callbacks are left empty and the tests simply wait.
        RongCloudManager.startMessageConsumer()
        RongIMClient.registerToken("dispatch-test-token", "20001")
        RongIMClient.connect("dispatch-test-token", object : RongIMClient.ConnectCallback() {
            override fun onSuccess(userId: String) {}
            override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {}
            override fun onDatabaseOpened(databaseOpenStatus: RongIMClient.DatabaseOpenStatus) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] holds (the IM stand-in answers on the main thread). */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Advances main-looper time in 50 ms slices for up to 10 s of wall time; on timeout it
        // returns quietly and the caller's assertion reports the failure.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun deliver(from: String, content: io.rong.imlib.model.MessageContent) {
        // Both the conversation target and the sender are the given user, as for a message that
        // user sent me directly.
        val incoming = Message.obtain(from, Conversation.ConversationType.PRIVATE, content)
        incoming.senderUserId = from
        RongIMClient.deliverIncomingMessage(incoming)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun incomingPrivateTextRaisesTheUnreadCount() {
        val messages = HuanViewModelManager.messageViewModel
        messages.ready()
        // The starting count is fetched before delivering, so the test checks a rise of exactly
        // one rather than an absolute number.
        messages.getUnreadCount()
        waitUntil { messages.unreadMsgCount.value != null }
        val before = messages.unreadMsgCount.value!!

        deliver("30002", TextMessage.obtain("你好"))

        waitUntil { messages.unreadMsgCount.value == before + 1 }
        assertEquals(before + 1, messages.unreadMsgCount.value)
    }

    @Test
    fun commandEventReachesTheHubProcessor() {
        HuanViewModelManager.huanQueViewModel.ready()

        // The payload is a JSON array whose first element holds data.context.content; that content
        // is the text the hub's processor must toast.
        deliver("10000", ChatRoomCommandMessage("CommonToastMsg", """[{"data":{"context":{"content":"活动开始啦"}}}]"""))

        // No wait is needed here, because deliver() has already drained the main looper.
        assertEquals("活动开始啦", ShadowToast.getTextOfLatestToast())
    }
}
