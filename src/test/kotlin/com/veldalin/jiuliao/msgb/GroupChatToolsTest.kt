/*
 * Exercises the tools of family 31's chat. Each test opens the chat through MessageFlow (user
 * 10001 unless another mobile is given) and checks both the MessageAdapter rows in rv_message and
 * the backend store. The helpers read the adapter's data, keep only rows of a msgType whose
 * sentStatus is SENT, find a row view by its visible text, and take the next Intent a shadowed
 * activity started. Server state in the handlers' shared maps (sign-ins, free gifts, voice rooms
 * and titles, contributions) is set before the chat opens, because the screen reads it as it
 * loads; tearDown calls StartFlow.destroyLaunched after each case.
 */
package com.veldalin.jiuliao.msgb

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.FamilyChatHandlers
import com.veldalin.jiuliao.backend.FamilyGiftHandlers
import com.veldalin.jiuliao.backend.ObjectStorage
import com.veldalin.jiuliao.backend.VoiceRoomHandlers
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.bean.message.ExpressionAnimationBean
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.manager.audio_record.AudioRecordManager
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity
import com.veldalin.jiuliao.core.ui.message.adapter.MessageAdapter
import com.veldalin.jiuliao.core.ui.message.fragment.CreateVoiceRoomFragment
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.main.MainActivity
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.time.LocalDate

/**
 * The family chat's tools, as a member of 晚风小筑 uses them (the chat opened as its route carries
 * it): dice and finger guessing, a picture, a voice message, recalling my message, the day's
 * sign-in, giving a free gift, opening the voice room (the owner; it floats over the main page) and changing its title, and the contribution board's
 * member page and rules. Refused: a second sign-in the same day, recalling another member's message.
 */
@RunWith(RobolectricTestRunner::class)
class GroupChatToolsTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    private fun open(mobile: String = "13800000001"): GroupConversationActivity {
        return MessageFlow.openFamilyChat(mobile)
    }

    private fun screen(activity: Activity) = StartFlow.visibleTexts(activity.window.decorView)

    /**
     * The cast assumes rv_message's adapter is a MessageAdapter; any other adapter throws.
     */
    private fun rows(activity: GroupConversationActivity): List<ChatParseMessage> =
        (activity.findViewById<RecyclerView>(R.id.rv_message).adapter as MessageAdapter).data

    /**
     * Filtering on SENT leaves out rows still sending or failed, so a count here means the send
     * completed.
     */
    private fun sent(activity: GroupConversationActivity, type: String) =
        rows(activity).filter { it.msgType == type && it.sentStatus == Message.SentStatus.SENT }

    /**
     * A getter rather than a stored value, so every use reads the store's current family 31.
     */
    private val family get() = BackendStandIn.store.family(31L)

    private fun started(activity: Activity): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the Intent it returns from the shadow's queue, so each call
        // of started takes a different Intent, in start order.
        StartFlow.waitUntil("a screen started") { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** The row view that shows [text]. */
    private fun rowOf(activity: GroupConversationActivity, text: String): View =
        activity.findViewById<RecyclerView>(R.id.rv_message).children.first { StartFlow.visibleTexts(it).contains(text) }

    @Test
    fun diceAndFingerGuessReachTheFamily() {
        val activity = open()
        // Dice is tapped before finger guessing, so the sent rows are expected in that order:
        // shaizi, then caiquan.
        StartFlow.tap(activity.findViewById(R.id.tv_dice))
        StartFlow.tap(activity.findViewById(R.id.tv_finger))
        StartFlow.waitUntil("both sent") { sent(activity, "Expression_Animation").size == 2 }
        val played = sent(activity, "Expression_Animation").map { it.content as ExpressionAnimationBean }
        assertEquals(listOf("shaizi", "caiquan"), played.map { it.name })
        // The dice result must be "1" to "6" as a string; the finger-guess result must be rock,
        // paper or scissors.
        assertTrue(played[0].result in (1..6).map { "$it" } && played[1].result in listOf("rock", "paper", "scissors"))
        // the server kept both results; the members get them with the sent messages
        assertEquals(played.map { it.result }, family.messages.takeLast(2).map { it.content })
        // The last two adapter positions hold the two animations: with 10 items, those are
        // positions 9 and 8.
        val list = activity.findViewById<RecyclerView>(R.id.rv_message)
        StartFlow.waitUntil("the dice and the hand shown") {
            (1..2).all { list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - it)?.itemView?.findViewById<View>(R.id.sdv_image)?.isShown == true }
        }
    }

    @Test
    fun pictureFromTheGalleryReachesTheFamily() {
        val activity = open()
        // A 16-byte picture named party.png is picked, as from the gallery, and goes out as a Pic
        // row.
        MessageFlow.pickGalleryPicture(activity, "party.png", ByteArray(16))
        StartFlow.waitUntil("the picture sent") { sent(activity, "Pic").size == 1 }
        // The stored message's content is the key of the uploaded object, so it must be found in
        // ObjectStorage.
        assertTrue(family.messages.last().content in ObjectStorage.objects)
    }

    @Test
    fun recordedVoiceReachesTheFamily() {
        val activity = open()
        // A text goes out first, so the voice's message id can be told apart from an id already
        // taken.
        activity.findViewById<EditText>(R.id.et_content).setText("听我说")
        StartFlow.tap(activity.findViewById(R.id.tv_send))
        StartFlow.waitUntil("the text sent") { sent(activity, "Text").any { it.content == "听我说" } }
        // The first tap on tv_voice starts recording and the second tap at 526 stops it.
        StartFlow.tap(activity.findViewById(R.id.tv_voice))
        // what the microphone records in three seconds
        File(shadowOf(AudioRecordManager.recorder).outputPath).writeBytes(ByteArray(64))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        StartFlow.tap(activity.findViewById(R.id.tv_voice))
        StartFlow.waitUntil("the voice sent") { sent(activity, "Audio").size == 1 }
        // Three seconds of looper time give a duration label of 3″.
        assertTrue(screen(activity).contains("3″"))
        assertTrue(family.messages.last().content in ObjectStorage.objects)
        // the voice goes out with the id the server gave it, not the text's
        assertEquals(family.messages.last().msgId, sent(activity, "Audio").single().userInfo.msgId)
    }

    @Test
    fun myMessageIsRecalled() {
        val activity = open()
        activity.findViewById<EditText>(R.id.et_content).setText("这条发错了")
        StartFlow.tap(activity.findViewById(R.id.tv_send))
        StartFlow.waitUntil("the text sent") { sent(activity, "Text").any { it.content == "这条发错了" } }
        // The long press goes to the text view inside the row, where the action sheet is expected
        // to open from.
        rowOf(activity, "这条发错了").findViewById<View>(R.id.tv_content).performLongClick()
        StartFlow.waitUntil("the sheet") { (activity.supportFragmentManager.findFragmentByTag("BottomActionDialog") as? DialogFragment)?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("BottomActionDialog") as DialogFragment
        StartFlow.tap(action(sheet, "撤回"))
        StartFlow.waitUntil("the recall notice") { screen(activity).contains("晚风撤回了一条消息") }
        // Once recalled, the text is gone from both the screen and the family's stored messages.
        assertTrue("这条发错了" !in screen(activity))
        assertTrue(family.messages.none { it.content == "这条发错了" })
    }

    private fun action(sheet: DialogFragment, text: String): View =
        (sheet.requireView().findViewById<View>(R.id.ll_bottom_actions) as android.view.ViewGroup).children
            .first { it.findViewById<TextView>(R.id.tv_action_tag).text == text }

    @Test
    fun anotherMembersMessageCannotBeRecalled() {
        // 青柠 is a member, not the owner
        val activity = open("13800000002")
        val content = TextMessage.obtain("周六聚餐")
        content.extra = JsonUtil.serializeAsString(RoomUserChatExtra(userId = 10001, senderId = 10001, nickname = "晚风"))
        val message = Message.obtain("31", Conversation.ConversationType.CHATROOM, content)
        message.senderUserId = "10001"
        RongIMClient.deliverIncomingMessage(message)
        StartFlow.waitUntil("the received text") { screen(activity).contains("周六聚餐") }
        rowOf(activity, "周六聚餐").findViewById<View>(R.id.tv_content).performLongClick()
        // A second of looper time gives the sheet the chance to appear, so its absence means it
        // was never opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(activity.supportFragmentManager.findFragmentByTag("BottomActionDialog"))
        assertTrue(screen(activity).contains("周六聚餐"))
    }

    @Test
    fun signInAddsToMyContribution() {
        // With no sign-in recorded for this family and user pair, today's sign-in is the first
        // one.
        FamilyChatHandlers.signIns.remove(31L to 10001L)
        val before = family.contributions[10001L] ?: 0L
        val activity = open()
        StartFlow.tap(activity.findViewById(R.id.tv_sign))
        StartFlow.waitUntil("the sign-in") { ShadowToast.getTextOfLatestToast() == "签到成功，家族贡献+10" }
        // A sign-in adds 10: a user with no entry goes from 0 to 10.
        assertEquals(before + 10, family.contributions[10001L])
    }

    @Test
    fun secondSignInTheSameDayIsRefused() {
        // Server side: signed in already today
        FamilyChatHandlers.signIns[31L to 10001L] = LocalDate.now()
        val before = family.contributions[10001L]
        val activity = open()
        StartFlow.tap(activity.findViewById(R.id.tv_sign))
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "今天已经签到过了" }
        // The refusal leaves the contribution as it was, including a missing entry, which stays
        // null.
        assertEquals(before, family.contributions[10001L])
    }

    @Test
    fun freeGiftIsGivenToTheFamily() {
        // Server side: the member holds the most free gifts, so none is counting down
        FamilyGiftHandlers.freeGifts[10001L] = FamilyGiftHandlers.FreeGifts(FamilyGiftHandlers.FREE_GIFT_MAX, 0L)
        val before = family.contributions[10001L] ?: 0L
        val activity = open()
        StartFlow.waitUntil("the gifts held") { screen(activity).contains("免费礼物×3") }
        StartFlow.tap(activity.findViewById(R.id.tv_free_gift))
        // Giving a gift adds the price of the store's first gift to the contribution; from 0, that
        // total is exactly the price.
        StartFlow.waitUntil("the gift given") { family.contributions[10001L] == before + BackendStandIn.store.gifts.first().price }
    }

    @Test
    fun ownerOpensTheVoiceRoomWhichFloatsOverTheMainPage() {
        // With no room recorded for family 31, the tap below has to create one.
        VoiceRoomHandlers.rooms.remove(31L)
        MessageFlow.signInAndConnect()
        // MainActivity is built and set up first, so the chat is launched from it and the test can
        // return to it afterwards.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = StartFlow.launch(GroupConversationActivity::class.java,
            Intent(main.get(), GroupConversationActivity::class.java).putExtra("TargetUserId", 31L))
        StartFlow.waitUntil("the family's name") { screen(activity).contains("晚风小筑") }
        StartFlow.waitUntil("the voice room entry") { activity.findViewById<View>(R.id.tv_voice_room).isShown }
        StartFlow.tap(activity.findViewById(R.id.tv_voice_room))
        StartFlow.waitUntil("the themes") {
            (activity.supportFragmentManager.findFragmentByTag("CreateVoiceRoomFragment") as? DialogFragment)?.view?.let { StartFlow.visibleTexts(it).contains("闲聊") } == true
        }
        val dialog = activity.supportFragmentManager.findFragmentByTag("CreateVoiceRoomFragment") as DialogFragment
        StartFlow.tap(dialog.requireView().findViewById(R.id.tv_create))
        // The backend must show the room opened for family 31 with user 10001 as its only
        // occupant.
        StartFlow.waitUntil("the room open") { VoiceRoomHandlers.rooms[31L] == listOf(10001L) }
        StartFlow.waitUntil("the live room") { HuanViewModelManager.familyVoiceRoomViewModel.familyLiveInfo.value?.familyId == 31L }
        // back on the main page, the room floats there; a tap leads back to its chat, close leaves it
        main.pause().resume()
        val float = main.get().findViewById<View>(com.veldalin.jiuliao.R.id.float_audio_view_container)
        assertTrue(float.isShown && StartFlow.visibleTexts(float).contains("晚风小筑"))
        // A DOWN followed by an UP at the same point is delivered as a tap on the float.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) float.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        // The tap starts the chat again, with family 31 as its TargetUserId.
        assertEquals(31L, started(main.get()).getLongExtra("TargetUserId", 0))
        StartFlow.tap(float.findViewById(com.veldalin.jiuliao.R.id.iv_audio_close))
        // Closing the float removes its container from the main page, so the lookup returns null.
        StartFlow.waitUntil("the float to go") { main.get().findViewById<View>(com.veldalin.jiuliao.R.id.float_audio_view_container) == null }
    }

    @Test
    fun voiceRoomTitleIsChangedToTheChosenTheme() {
        // Server side: the family's voice room is open
        VoiceRoomHandlers.rooms[31L] = mutableListOf(10001L)
        val activity = open()
        CreateVoiceRoomFragment.newInstance("update", 31L, "闲聊").show(activity, "CreateVoiceRoomFragment")
        StartFlow.waitUntil("the themes") {
            (activity.supportFragmentManager.findFragmentByTag("CreateVoiceRoomFragment") as? DialogFragment)?.view?.let { StartFlow.visibleTexts(it).contains("唱歌") } == true
        }
        val dialog = (activity.supportFragmentManager.findFragmentByTag("CreateVoiceRoomFragment") as DialogFragment).requireView()
        // The theme is chosen from the rows that rv_mic_theme has laid out, by their visible text.
        StartFlow.tap(dialog.findViewById<RecyclerView>(R.id.rv_mic_theme).children.first { StartFlow.visibleTexts(it).contains("唱歌") })
        StartFlow.tap(dialog.findViewById(R.id.tv_create))
        // Once the change is confirmed, the room's stored title is the chosen theme.
        StartFlow.waitUntil("the new title") { VoiceRoomHandlers.titles[31L] == "唱歌" }
    }

    @Test
    fun contributionBoardOpensItsRulesAndAMembersPage() {
        // Server side: 青柠 gave the most
        family.contributions[10002L] = 100_000L
        val activity = open()
        StartFlow.tap(activity.findViewById(R.id.tv_contribution))
        StartFlow.waitUntil("the board") { (activity.supportFragmentManager.findFragmentByTag("ContributionFragment") as? DialogFragment)?.view != null }
        val board = (activity.supportFragmentManager.findFragmentByTag("ContributionFragment") as DialogFragment).requireView()
        StartFlow.waitUntil("the first place") { StartFlow.visibleTexts(board).contains("青柠") }
        StartFlow.tap(board.findViewById(R.id.iv_helper))
        // The help icon starts a web page, whose address is passed in the web_url extra.
        assertEquals("https://a.app.example/rule/familyContribution.html", started(activity).getStringExtra("web_url"))
        StartFlow.tap(board.findViewById(R.id.sdv_first))
        // This call takes the Intent started by the first-place avatar, because the help page's
        // Intent was already taken at the line above.
        assertEquals(10002L, started(activity).getLongExtra("UserId", 0L))
    }
}
