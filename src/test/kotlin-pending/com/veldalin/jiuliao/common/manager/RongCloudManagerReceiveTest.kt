package com.veldalin.jiuliao.common.manager

import android.os.Looper
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * IM stand-in delivery → RongCloudManager's receive listener → a processor registered with
 * MessageProcessor.
 */
@RunWith(RobolectricTestRunner::class)
class RongCloudManagerReceiveTest {

    private val received = mutableListOf<ChatParseMessage>()

    @Before
    fun connect() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        RongCloudManager.startMessageConsumer()
        RongIMClient.registerToken("receive-test-token", "20001")
        RongIMClient.connect("receive-test-token", object : RongIMClient.ConnectCallback() {
            override fun onSuccess(userId: String) {}
            override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {}
            override fun onDatabaseOpened(databaseOpenStatus: RongIMClient.DatabaseOpenStatus) {}
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.PrivateMessageProcess {
            override fun process(data: ChatParseMessage) {
                received.add(data)
            }
        })
    }

    @After
    fun unregister() {
        MessageProcessor.removeProcessors(this)
    }

    @Test
    fun deliveredPrivateTextReachesRegisteredProcessor() {
        val incoming = Message.obtain("30002", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好"))
        incoming.senderUserId = "30002"

        RongIMClient.deliverIncomingMessage(incoming)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, received.size)
        assertEquals("Text", received[0].msgType)
        assertEquals("你好", received[0].content)
        assertEquals("30002", received[0].message.senderUserId)
    }
}
