/*
 * Tests PrivateConversationActivity, mostly opened through MessageFlow.openPrivateChat. Going by
 * the assertions, its default partner is 山川 (10003), and the default signed-in user is 10001. Each
 * test checks both the screen and BackendStandIn.store.chatMessages. Incoming pictures and voices
 * are pushed with RongIMClient.deliverIncomingMessage, with a RoomUserChatExtra naming the sender.
 * Where a count must hold, the test first runs a further second of main-looper time, so a late
 * extra row or a late send would be counted.
 */
package com.veldalin.jiuliao.message

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.ObjectStorage
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import com.veldalin.jiuliao.start.StartFlow
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

/**
 * Private chat as the app opens it (an Intent with TargetUserId and NICKNAME, as the
 * /message/activity/PrivateConversationActivity route carries them): send a text (shown once),
 * receive one, receive a picture and a voice message, send a picture from the gallery (the other
 * side reads it from the object storage); opened by
 * the user id alone, the chat's basic info names the other user; an empty text is refused.
 */
@RunWith(RobolectricTestRunner::class)
class PrivateChatTest {

    @Before
    fun setUp() {
        // Set before each test, because the chat screen reads the application through CommonInit.
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    private fun screen(activity: PrivateConversationActivity) = StartFlow.visibleTexts(activity.window.decorView)

    @Test
    fun sentTextReachesTheServerAndShows() {
        MessageFlow.signInAndConnect()
        val activity = MessageFlow.openPrivateChat()
        // The partner's name must show before typing, so the chat is bound to its target when the
        // text is sent.
        StartFlow.waitUntil("the other user's name") { screen(activity).contains("山川") }
        MessageFlow.sendText(activity, "周末一起爬山吗")
        StartFlow.waitUntil("the sent text") { screen(activity).contains("周末一起爬山吗") }
        // A second of further main-thread work runs first, so a copy of the sent text added late
        // would still be counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, screen(activity).count { it == "周末一起爬山吗" })
        // The newest stored message must be this one: from 10001 to 10003, with the typed text as
        // its content.
        val sent = BackendStandIn.store.chatMessages.last()
        assertEquals(10001L, sent.from)
        assertEquals(10003L, sent.to)
        assertEquals("周末一起爬山吗", sent.content)
    }

    @Test
    fun receivedTextShows() {
        MessageFlow.signInAndConnect()
        val activity = MessageFlow.openPrivateChat()
        MessageFlow.receiveText(10003L, "山川", "在吗，晚上好")
        StartFlow.waitUntil("the received text") { screen(activity).contains("在吗，晚上好") }
    }

    @Test
    fun emptyTextIsRefused() {
        MessageFlow.signInAndConnect()
        val activity = MessageFlow.openPrivateChat()
        val before = BackendStandIn.store.chatMessages.size
        // Only spaces: the refusal happens on the tap itself, which is why the toast is read at
        // once without a wait.
        MessageFlow.sendText(activity, "   ")
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After a second more, the store holds just as many messages, so nothing was sent.
        assertEquals(before, BackendStandIn.store.chatMessages.size)
        assertTrue(screen(activity).none { it == "   " })
    }

    @Test
    fun receivedPictureAndVoiceShow() {
        MessageFlow.signInAndConnect()
        val activity = MessageFlow.openPrivateChat()
        // Server side: the other user's picture and 3-second voice message, uploaded, pushed through IM.
        val extra = JsonUtil.serializeAsString(RoomUserChatExtra(userId = 10003, senderId = 10003, nickname = "山川"))
        // No local file is given, only the remote address, so the row must load the picture from
        // the network URI.
        val picture = ImageMessage.obtain(null, null).also { it.remoteUri = Uri.parse("https://img.invalid/c/1.png"); it.extra = extra }
        // A duration of 3 seconds, which the row shows as 3″.
        val voice = HQVoiceMessage.obtain(null, 3).also { it.mediaUrl = Uri.parse("https://img.invalid/c/1.aac"); it.extra = extra }
        for (content in listOf(picture, voice)) {
            val message = Message.obtain("10003", Conversation.ConversationType.PRIVATE, content)
            // senderUserId is set separately, so the message counts as coming from 10003 rather
            // than from the signed-in user.
            message.senderUserId = "10003"
            RongIMClient.deliverIncomingMessage(message)
        }
        // The voice is pushed second, so by the time its 3″ label shows, the picture has been
        // handled too.
        StartFlow.waitUntil("the voice message") { screen(activity).contains("3″") }
        val rows = activity.findViewById<RecyclerView>(R.id.rv_message).children.toList()
        // A picture row counts when its image view is shown and has a controller attached, i.e. a
        // load was set up for it.
        assertTrue(rows.any { it.findViewById<SimpleDraweeView>(R.id.sdv_image)?.let { image -> image.isShown && image.controller != null } == true })
    }

    @Test
    fun basicInfoNamesTheOtherUser() {
        MessageFlow.signInAndConnect()
        // as a PrivateChat touch opens it: the user id alone
        val intent = Intent(RuntimeEnvironment.getApplication(), PrivateConversationActivity::class.java).putExtra("TargetUserId", 10003L)
        val activity = StartFlow.launch(PrivateConversationActivity::class.java, intent)
        StartFlow.waitUntil("the other user's name from the basic info") { activity.findViewById<android.widget.TextView>(R.id.tv_title).text == "山川" }
    }

    @Test
    fun pictureFromTheGalleryReachesTheServerAndShows() {
        MessageFlow.signInAndConnect()
        val activity = MessageFlow.openPrivateChat()
        // Returns the picked file, whose bytes are compared below with what the storage serves.
        val picture = MessageFlow.pickGalleryPicture(activity, "walk.png", "walk".toByteArray())
        // A picture message's content is an object-storage key, so the wait ends once the upload
        // exists and the message points at it.
        StartFlow.waitUntil("the picture on the server") { BackendStandIn.store.chatMessages.any { it.from == 10001L && it.to == 10003L && it.content in ObjectStorage.objects } }
        // the other side reads it at the storage's address
        val key = BackendStandIn.store.chatMessages.last { it.from == 10001L && it.to == 10003L }.content
        // getOssImgUrl turns the key into the storage address; reading it back must return exactly
        // the picked file's bytes.
        assertArrayEquals(picture.readBytes(), URL(StringHelper.getOssImgUrl(key)).readBytes())
        StartFlow.waitUntil("my picture shown") {
            // A row having iv_send_fail is laid out as sent by me, so this finds my own picture
            // and needs its image shown.
            activity.findViewById<RecyclerView>(R.id.rv_message).children.any { it.findViewById<View>(R.id.iv_send_fail) != null && it.findViewById<View>(R.id.sdv_image).isShown }
        }
    }
}
