/*
 * Tests the taps on chat rows, each opened through MessageFlow as either family 31's chat or the
 * private chat, tapping a child view inside a row. started() polls the shadow activity for the
 * next Intent, so the screen it names is checked without being run. The PUAI flavour set in setUp
 * must be in place before any family route is read. tearDown clears the mutes and resets the
 * flavour, so neither carries into the next test. Rows are taken from the RecyclerView's laid-out
 * children, so only rows on screen can be found.
 */
package com.veldalin.jiuliao.msgb

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.ChatMessage
import com.veldalin.jiuliao.backend.FamilyManageHandlers
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.audio_record.AudioRecordManager
import com.veldalin.jiuliao.common.ui.image.ImageActivity
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.homepage.A1PAHomePageActivity
import com.veldalin.jiuliao.core.ui.message.activity.FamilyInviteActivity
import com.veldalin.jiuliao.core.ui.message.activity.FamilyPagerActivity
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import com.veldalin.jiuliao.core.ui.message.adapter.MessageAdapter
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Taps on the chats' rows (MessageAdapter's child clicks, joined by ChatTapsPart): the family
 * invite card's 加入家族 → the family page, joined there; an avatar → that user's page; a picture →
 * ImageActivity; a voice → played, its row animating until it ends; a failed message → sent again.
 */
@RunWith(RobolectricTestRunner::class)
class ChatTapsTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        CommonInit.appFlavor = AppPackageType.PUAI // the family routes are the PA flavour's (AppHelper keeps the first flavour it reads)
    }

    @After
    fun tearDown() {
        // Closes this test's screens before resetting shared state.
        StartFlow.destroyLaunched()
        // Mutes are shared and keyed by family and user, so one left behind would block sends in
        // later family tests.
        FamilyManageHandlers.mutes.clear()
        CommonInit.appFlavor = AppPackageType.BENAI
    }

    private fun screen(activity: Activity) = StartFlow.visibleTexts(activity.window.decorView)

    /**
     * The cast fails if the chat's list is not backed by MessageAdapter, whose data and play state
     * the tests read.
     */
    private fun adapter(activity: Activity) = activity.findViewById<RecyclerView>(R.id.rv_message).adapter as MessageAdapter

    /** The row view of [activity]'s chat that shows [text] (or, with none, its last row). */
    private fun rowOf(activity: Activity, text: String? = null): View {
        val rows = activity.findViewById<RecyclerView>(R.id.rv_message).children
        // With no text, the last row stands for the newest message, such as a picture that shows
        // no text; first() throws if no row shows the text.
        return if (text == null) rows.last() else rows.first { text in StartFlow.visibleTexts(it) }
    }

    private fun started(activity: Activity): Intent {
        var intent: Intent? = null
        // nextStartedActivity consumes the Intent it returns, so it is kept the first time it is
        // seen rather than read again.
        StartFlow.waitUntil("a screen started") { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun inviteCardOpensTheFamilyPageWhereTheFriendJoins() {
        // Server side: 晚风 and 山川 (10003) have written to each other; 晚风 invites him from the family chat.
        BackendStandIn.store.chatMessages.add(ChatMessage(10001L, 10003L, "在吗", "p-1"))
        val chat = MessageFlow.openFamilyChat()
        StartFlow.waitUntil("the invite entry") { chat.findViewById<View>(R.id.tv_invite).isShown }
        StartFlow.tap(chat.findViewById(R.id.tv_invite))
        val invite = StartFlow.follow(FamilyInviteActivity::class.java, chat)
        StartFlow.waitUntil("the friend") { "山川" in screen(invite) }
        // The invite page's second fragment holds the list of people written to.
        val list = invite.mFragmentList[1].requireView().findViewById<RecyclerView>(R.id.recycler_view)
        StartFlow.tap(list.children.first { "山川" in StartFlow.visibleTexts(it) }.findViewById(R.id.tv_action))
        StartFlow.waitUntil("the invite sent") { ShadowToast.getTextOfLatestToast() == "邀请成功" }
        var card: Message? = null
        // Reads the newest message of the private conversation with 10003; the card must be it.
        // The callback runs later, hence the wait below.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "10003", 0, 1,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(t: List<Message>) { card = t.first() }
                override fun onError(errorCode: RongIMClient.ErrorCode) {}
            })
        StartFlow.waitUntil("the card sent") { card != null }
        // Closes 晚风's screens before signing in as 山川 in the same process.
        StartFlow.destroyLaunched()
        // 山川 signs in; the IM server has kept the card for him
        MessageFlow.signInAndConnect("13800000003")
        val privateChat = StartFlow.launch(PrivateConversationActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PrivateConversationActivity::class.java).putExtra("TargetUserId", 10001L).putExtra("NICKNAME", "晚风"))
        StartFlow.waitUntil("the invite card") { "加入家族" in screen(privateChat) }
        StartFlow.tap(rowOf(privateChat, "加入家族").findViewById(R.id.tv_family_join))
        val page = StartFlow.follow(FamilyPagerActivity::class.java, privateChat)
        StartFlow.waitUntil("the family page") { screen(page).containsAll(listOf("晚风小筑", "申请加入")) }
        StartFlow.tap(page.findViewById(R.id.tv_join))
        // Joined both on the server and on screen, where the join button's text disappears.
        StartFlow.waitUntil("the join") { 10003L in BackendStandIn.store.family(31L).memberIds && "申请加入" !in screen(page) }
    }

    @Test
    fun avatarOpensThatUsersPage() {
        MessageFlow.signInAndConnect()
        val chat = MessageFlow.openPrivateChat()
        MessageFlow.receiveText(10003L, "山川", "周末去爬山吗")
        StartFlow.waitUntil("the received text") { "周末去爬山吗" in screen(chat) }
        StartFlow.tap(rowOf(chat, "周末去爬山吗").findViewById(R.id.sdv_header))
        val page = started(chat)
        // The avatar opens the home page for 10003, carried as the UserId extra.
        assertEquals(A1PAHomePageActivity::class.java.name, page.component?.className)
        assertEquals(10003L, page.getLongExtra("UserId", 0L))
    }

    @Test
    fun pictureOpensInTheViewer() {
        val chat = MessageFlow.openFamilyChat()
        // Sixteen bytes are enough content for the upload path.
        MessageFlow.pickGalleryPicture(chat, "party.png", ByteArray(16))
        // Waits for SENT, so the tapped row holds the uploaded message.
        StartFlow.waitUntil("the picture sent") { adapter(chat).data.any { it.msgType == "Pic" && it.sentStatus == Message.SentStatus.SENT } }
        StartFlow.tap(rowOf(chat).findViewById(R.id.sdv_image))
        val viewer = started(chat)
        assertEquals(ImageActivity::class.java.name, viewer.component?.className)
        @Suppress("UNCHECKED_CAST")
        val shown = (viewer.getSerializableExtra("previewSelectList") as List<LocalMedia>).single().path
        // The viewer receives the storage address of the key stored as the family chat's last
        // message.
        assertEquals(StringHelper.getOssImgUrl(BackendStandIn.store.family(31L).messages.last().content), shown)
    }

    @Test
    fun voicePlaysAndItsRowAnimatesUntilItEnds() {
        // what the player finds at any address: three seconds of sound
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val chat = MessageFlow.openFamilyChat()
        // The first tap starts recording; the bytes written to the recorder's output path keep the
        // recording from being empty.
        StartFlow.tap(chat.findViewById(R.id.tv_voice))
        File(shadowOf(AudioRecordManager.recorder).outputPath).writeBytes(ByteArray(64))
        // Three seconds pass between the start tap and the stop tap, which sends the voice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        StartFlow.tap(chat.findViewById(R.id.tv_voice))
        StartFlow.waitUntil("the voice sent") { adapter(chat).data.any { it.msgType == "Audio" && it.sentStatus == Message.SentStatus.SENT } }
        StartFlow.tap(rowOf(chat, "3″").findViewById(R.id.ll_voice))
        val voice = adapter(chat).data.last { it.msgType == "Audio" }
        StartFlow.waitUntil("the row animating") {
            (rowOf(chat, "3″").findViewById<ImageView>(R.id.iv_voice_anim).drawable as? AnimationDrawable)?.isRunning == true
        }
        // mPlayVoiceUUid names the message that is playing, so it must be the tapped voice.
        assertEquals(voice.mUUID, adapter(chat).mPlayVoiceUUid)
        // Four seconds run past the three-second length the player reports, so playback completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        StartFlow.waitUntil("the end of the voice") { adapter(chat).mPlayVoiceUUid.isEmpty() }
        // Once playback ends, the adapter clears the playing id and the row's drawable is no
        // longer an AnimationDrawable.
        assertTrue(rowOf(chat, "3″").findViewById<ImageView>(R.id.iv_voice_anim).drawable !is AnimationDrawable)
    }

    @Test
    fun failedMessageIsSentAgain() {
        // Server side: 青柠 (10002) muted for ten minutes
        FamilyManageHandlers.mutes[31L to 10002L] = System.currentTimeMillis() + 600_000
        val chat = MessageFlow.openFamilyChat("13800000002")
        chat.findViewById<EditText>(R.id.et_content).setText("大家好")
        StartFlow.tap(chat.findViewById(R.id.tv_send))
        StartFlow.waitUntil("the failed message") { adapter(chat).data.any { it.content == "大家好" && it.sentStatus == Message.SentStatus.FAILED } }
        // the mute ends; 青柠 taps the failed mark
        FamilyManageHandlers.mutes.clear()
        // Tapping the failed mark resends the same message now that the mute is gone.
        StartFlow.tap(rowOf(chat, "大家好").findViewById(R.id.iv_send_fail))
        StartFlow.waitUntil("the message sent") { BackendStandIn.store.family(31L).messages.any { it.content == "大家好" && it.from == 10002L } }
        // Exactly one entry with that content, now SENT: the resend updates the failed row rather
        // than adding another.
        StartFlow.waitUntil("shown once, sent") { adapter(chat).data.filter { it.content == "大家好" }.map { it.sentStatus } == listOf(Message.SentStatus.SENT) }
    }
}
