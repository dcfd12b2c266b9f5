/*
 * Opens the chat of family 31 through MessageFlow as user 10001 and covers four paths: a typed
 * text going out to the backend store, a text arriving through RongIMClient, a repeated join
 * greeting posted on EventBus being refused, and the free gift being claimed when the chat opens.
 * screen collects the visible texts of the whole window for each check, and tearDown calls
 * StartFlow.destroyLaunched after each case.
 */
package com.veldalin.jiuliao.msgb

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.FamilyGiftHandlers
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshUserInfo
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The family chat as the app opens it (an Intent with TargetUserId, as the
 * /message/activity/GroupConversationActivity route carries it): send a text, receive one, claim the
 * free gift when its countdown ends; the same join greeting twice within a minute is refused.
 */
@RunWith(RobolectricTestRunner::class)
class GroupChatTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    private fun open(): GroupConversationActivity {
        return MessageFlow.openFamilyChat()
    }

    private fun screen(activity: GroupConversationActivity) = StartFlow.visibleTexts(activity.window.decorView)

    @Test
    fun sentTextReachesTheFamilyAndShows() {
        val activity = open()
        activity.findViewById<EditText>(R.id.et_content).setText("今晚一起开黑")
        // A second of main-looper time passes between typing and tapping send, so work that
        // follows the text change has run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        StartFlow.tap(activity.findViewById(R.id.tv_send))
        StartFlow.waitUntil("the sent text") { screen(activity).contains("今晚一起开黑") }
        // The row can show before the backend has stored the text, so the server side is awaited
        // separately.
        StartFlow.waitUntil("the text on the server") { BackendStandIn.store.family(31L).messages.isNotEmpty() }
        val sent = BackendStandIn.store.family(31L).messages.last()
        // The stored message names user 10001, the signed-in sender, as its author.
        assertEquals(10001L, sent.from)
        assertEquals("今晚一起开黑", sent.content)
    }

    @Test
    fun receivedTextShows() {
        val activity = open()
        val content = TextMessage.obtain("欢迎新朋友")
        // The extra carries the sender's ids and nickname as JSON in RoomUserChatExtra's form; the
        // target "31" with type CHATROOM points the message at this family's chat.
        content.extra = JsonUtil.serializeAsString(RoomUserChatExtra(userId = 10002, senderId = 10002, nickname = "青柠"))
        val message = Message.obtain("31", Conversation.ConversationType.CHATROOM, content)
        message.senderUserId = "10002"
        RongIMClient.deliverIncomingMessage(message)
        StartFlow.waitUntil("the received text") { screen(activity).contains("欢迎新朋友") }
    }

    @Test
    fun sameJoinGreetingTwiceIsRefused() {
        val activity = open()
        // The first greeting must be shown before the repeat is posted, or the two could be
        // handled as a single update.
        EventBus.getDefault().post(ChatRoomRefreshUserInfo("大家好，我来啦"))
        StartFlow.waitUntil("the join greeting") { screen(activity).contains("大家好，我来啦") }
        EventBus.getDefault().post(ChatRoomRefreshUserInfo("大家好，我来啦"))
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "文明聊天，请勿重复刷屏" }
        // The refusal also keeps the screen to a single copy of the greeting.
        assertEquals(1, screen(activity).count { it == "大家好，我来啦" })
    }

    @Test
    fun freeGiftIsClaimedWhenItsCountdownEnds() {
        // Server side: the member holds no free gift yet.
        FamilyGiftHandlers.freeGifts.remove(10001L)
        open()
        // A missing entry reads as 0 through the elvis operator, so the wait holds until at least
        // one gift is claimed.
        StartFlow.waitUntil("the claimed free gift") { (FamilyGiftHandlers.freeGifts[10001L]?.count ?: 0) >= 1 }
    }
}
