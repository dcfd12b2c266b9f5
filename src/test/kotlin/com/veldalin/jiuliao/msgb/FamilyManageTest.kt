/*
 * Tests family 31's settings page and member management against the in-memory maps of
 * FamilyManageHandlers. setUp resets the family to two members, 10001 as owner and 10002 as
 * member, and clears admins, mutes, all-mute and kicks, so each test starts with no management
 * state. Most tests go openPage, then manage, then action. They tap dialog rows, wait for a toast,
 * and assert on the handler maps or the member ids. The mute test destroys the owner's screens
 * before opening the chat as the member. The mention test hands the members page's result to the
 * chat itself.
 */
package com.veldalin.jiuliao.msgb

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.FamilyManageHandlers
import com.veldalin.jiuliao.common.bean.message.CustomMessage
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.FamilyMembersActivity
import com.veldalin.jiuliao.core.ui.message.activity.FamilyPagerActivity
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * A family's settings and the management of its members, from the family page
 * (/message/activity/FamilyPagerActivity) of 晚风小筑, whose owner is 晚风 and member 青柠: the owner
 * turns all-mute on and disbands the family, a member quits (each confirmed first); the owner opens
 * 成员管理 (the members list in manage mode) and mutes a member, who then can't speak in the chat,
 * lifts a mute and kicks a member; in the chat a member is @-mentioned from the members list, and a
 * sticker sent after that mention carries none.
 * Refused: an admin may not manage the owner.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyManageTest {

    /**
     * This is a getter, so each use reads family 31 from the store as it is at that moment.
     */
    private val family get() = BackendStandIn.store.family(31L)

    /**
     * The text the manager dialog shows instead of actions when the signed-in user may not manage
     * the chosen member. manage() also treats it as a loaded dialog.
     */
    private val REFUSAL = "您只能对低于自己管理权限的用户进行操作"

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        // Server side: 晚风小筑 as seeded, no one muted, no admin
        family.memberIds.clear()
        family.memberIds.addAll(listOf(10001L, 10002L))
        FamilyManageHandlers.admins.clear()
        FamilyManageHandlers.mutes.clear()
        FamilyManageHandlers.allMuted.clear()
        FamilyManageHandlers.kicked.clear()
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    private fun screen(activity: Activity) = StartFlow.visibleTexts(activity.window.decorView)

    /** [mobile] signed in, the family page of 晚风小筑 open with its settings shown. */
    private fun openPage(mobile: String = "13800000001"): FamilyPagerActivity {
        // The page is launched directly with the family id extra, not from a chat, so the account
        // is signed in and connected first.
        MessageFlow.signInAndConnect(mobile)
        val page = StartFlow.launch(FamilyPagerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FamilyPagerActivity::class.java).putExtra(IntentParamKey.ID.name, 31L))
        // The settings count as loaded once the disband-or-quit button is shown.
        StartFlow.waitUntil("the settings") { page.findViewById<View>(R.id.tv_out_action).isShown }
        return page
    }

    /** The shown alert's OK tapped once it says [text]. */
    private fun confirm(text: String) {
        // Only a dialog that is showing and whose content text equals [text] matches. An earlier,
        // dismissed alert or a different text keeps the wait going.
        StartFlow.waitUntil("the confirmation") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tv_alert_content)?.text?.toString() == text }
        StartFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_ok))
    }

    /** The row of [list] that shows [text]. */
    private fun row(list: RecyclerView, text: String): View = list.children.first { text in StartFlow.visibleTexts(it) }

    /** From [page], 成员管理 and then the row of [nickname]: the manager dialog over the members list, loaded. */
    private fun manage(page: FamilyPagerActivity, nickname: String): Pair<FamilyMembersActivity, DialogFragment> {
        StartFlow.tap(page.findViewById(R.id.tv_member_manage))
        val members = StartFlow.follow(FamilyMembersActivity::class.java, page)
        val list = members.findViewById<RecyclerView>(R.id.recycler_view)
        // The wait covers the members list loading before the row is looked up and tapped.
        StartFlow.waitUntil("the members") { list.children.any { nickname in StartFlow.visibleTexts(it) } }
        StartFlow.tap(row(list, nickname))
        var dialog: DialogFragment? = null
        StartFlow.waitUntil("the manager dialog") {
            dialog = members.supportFragmentManager.findFragmentByTag("FamilyManagerDialog") as? DialogFragment
            // The dialog counts as loaded when it shows either "取消" or the refusal. This lets the
            // same helper serve the refused case, where no action rows exist.
            dialog?.view?.let { StartFlow.visibleTexts(it).any { t -> t == "取消" || t == REFUSAL } } == true
        }
        // The members screen is returned as well, for the checks after a kick.
        return members to dialog!!
    }

    /**
     * Actions are rows of the dialog's action_list, found by their text just like member rows.
     */
    private fun action(dialog: DialogFragment, text: String): View = row(dialog.requireView().findViewById(R.id.action_list), text)

    @Test
    fun ownerTurnsOnAllMute() {
        val page = openPage()
        val allMute = page.findViewById<Switch>(R.id.sw_all_mute)
        // The switch starts off because setUp cleared allMuted.
        assertTrue(allMute.isShown && !allMute.isChecked)
        assertTrue(screen(page).containsAll(listOf("我的家族昵称：晚风", "解散家族")))
        StartFlow.tap(allMute)
        StartFlow.waitUntil("all-mute on") { ShadowToast.getTextOfLatestToast() == "已开启全员禁言" }
        // Both the switch and the handler's set must show family 31 as all-muted.
        assertTrue(allMute.isChecked && 31L in FamilyManageHandlers.allMuted)
    }

    @Test
    fun ownerDisbandsTheFamilyAfterConfirming() {
        val page = openPage()
        StartFlow.tap(page.findViewById(R.id.tv_out_action))
        confirm("解散后所有成员将被移出家族，家族贡献将清空，确定解散【晚风小筑】吗？")
        StartFlow.waitUntil("the page to close") { page.isFinishing }
        assertEquals("家族已解散", ShadowToast.getTextOfLatestToast())
        // Disbanding removes every member, the owner included.
        assertTrue(family.memberIds.isEmpty())
    }

    @Test
    fun memberQuitsAfterConfirming() {
        val page = openPage("13800000002")
        // A plain member sees neither the all-mute switch nor the manage entry.
        assertFalse(page.findViewById<View>(R.id.sw_all_mute).isShown)
        assertFalse(page.findViewById<View>(R.id.tv_member_manage).isShown)
        StartFlow.tap(page.findViewById(R.id.tv_out_action))
        confirm("确定退出【晚风小筑】吗？退出后将清除所有贡献值并且累计签到天数将清零")
        // After quitting, the page stays open and turns into the view for someone outside, with
        // "申请加入" shown.
        StartFlow.waitUntil("the page for one outside") { screen(page).contains("申请加入") }
        assertEquals("退出家族成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(10001L), family.memberIds)
    }

    @Test
    fun ownerMutesAMemberWhoThenCannotSpeakInTheChat() {
        val (_, dialog) = manage(openPage(), "青柠")
        // For an unmuted member the owner sees exactly these three actions, in this order, with no
        // lift action.
        assertEquals(listOf("禁言", "踢出家族", "取消"), StartFlow.visibleTexts(dialog.requireView()))
        StartFlow.tap(action(dialog, "禁言"))
        var sheet: ViewGroup? = null
        StartFlow.waitUntil("the mute lengths") {
            // The length sheet is a child of the manager dialog, so it is looked up in the
            // dialog's child fragment manager.
            sheet = (dialog.childFragmentManager.findFragmentByTag("BottomActionDialog") as? DialogFragment)?.view?.findViewById(R.id.ll_bottom_actions)
            sheet != null
        }
        assertEquals(listOf("10分钟", "1小时", "1天", "取消"), StartFlow.visibleTexts(sheet!!))
        // Ten minutes is chosen so that the member's refusal toast below names that length.
        StartFlow.tap(sheet!!.children.first { it.findViewById<TextView>(R.id.tv_action_tag).text == "10分钟" })
        StartFlow.waitUntil("the mute") { ShadowToast.getTextOfLatestToast() == "禁言成功" }
        // The owner's screens are closed before the chat is opened as the member.
        StartFlow.destroyLaunched()
        // 青柠 in the family chat
        val chat = MessageFlow.openFamilyChat("13800000002")
        chat.findViewById<EditText>(R.id.et_content).setText("大家好")
        StartFlow.tap(chat.findViewById(R.id.tv_send))
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "你已被禁言，10分钟后可发言" }
        val list = chat.findViewById<RecyclerView>(R.id.rv_message)
        // The adapter's data is read directly. The refused message stays in it with FAILED status.
        val rows = (list.adapter as com.veldalin.jiuliao.core.ui.message.adapter.MessageAdapter).data
        StartFlow.waitUntil("the failed message") { rows.any { it.content == "大家好" && it.sentStatus == Message.SentStatus.FAILED } }
        // The row shows its fail icon: the failure went through to the list without throwing
        StartFlow.waitUntil("the fail icon") {
            // indexOfFirst gives -1 while the message is absent.
            // findViewHolderForAdapterPosition(-1) then gives null, and the wait goes on.
            list.findViewHolderForAdapterPosition(rows.indexOfFirst { it.content == "大家好" })?.itemView
                ?.findViewById<View>(R.id.iv_send_fail)?.visibility == View.VISIBLE
        }
        // The refused message never reached the family's stored messages.
        assertTrue(family.messages.none { it.content == "大家好" })
    }

    @Test
    fun ownerLiftsAMute() {
        // Server side: 青柠 muted for ten minutes
        FamilyManageHandlers.mutes[31L to 10002L] = System.currentTimeMillis() + 600_000
        val (_, dialog) = manage(openPage(), "青柠")
        assertTrue(StartFlow.visibleTexts(dialog.requireView()).any { it.startsWith("剩余禁言时间：") })
        StartFlow.tap(action(dialog, "解除禁言"))
        StartFlow.waitUntil("the mute lifted") { ShadowToast.getTextOfLatestToast() == "解除禁言成功" }
        // Lifting removes the only mute entry.
        assertTrue(FamilyManageHandlers.mutes.isEmpty())
    }

    @Test
    fun ownerKicksAMemberAfterConfirming() {
        val (members, dialog) = manage(openPage(), "青柠")
        StartFlow.tap(action(dialog, "踢出家族"))
        confirm("确定将该用户踢出家族吗？踢出后2小时内不能申请加入本家族？")
        StartFlow.waitUntil("the kick") { ShadowToast.getTextOfLatestToast() == "踢出家族成功" }
        // The wait requires the owner to remain listed, so an empty or not yet loaded list cannot
        // pass.
        StartFlow.waitUntil("the list without 青柠") { "青柠" !in screen(members) && "晚风" in screen(members) }
        assertEquals(listOf(10001L), family.memberIds)
    }

    @Test
    fun adminMayNotManageTheOwner() {
        // Server side: 青柠 is an admin
        FamilyManageHandlers.admins[31L] = mutableSetOf(10002L)
        val (_, dialog) = manage(openPage("13800000002"), "晚风")
        assertTrue(StartFlow.visibleTexts(dialog.requireView()).contains(REFUSAL))
        // The refusal comes with an empty action list.
        assertEquals(0, dialog.requireView().findViewById<RecyclerView>(R.id.action_list).adapter!!.itemCount)
    }

    @Test
    fun memberIsMentionedFromTheMembersList() {
        val chat = MessageFlow.openFamilyChat()
        val input = chat.findViewById<EditText>(R.id.et_content)
        // Typing "@" makes the chat start the members page for a result. The test launches that
        // page itself with the same intent.
        input.text.append("@")
        val request = shadowOf(chat).nextStartedActivityForResult
        val members = StartFlow.launch(FamilyMembersActivity::class.java, request.intent)
        val list = members.findViewById<RecyclerView>(R.id.recycler_view)
        StartFlow.waitUntil("the members but me") { list.children.any { "青柠" in StartFlow.visibleTexts(it) } }
        // The members page opened for a mention leaves out the signed-in user.
        assertFalse("晚风" in screen(members))
        StartFlow.tap(row(list, "青柠"))
        // The result code and intent set by the members page are handed to the chat with
        // receiveResult.
        shadowOf(chat).receiveResult(request.intent, shadowOf(members).resultCode, shadowOf(members).resultIntent)
        StartFlow.backTo(chat)
        // The chosen nickname follows the "@" with a trailing space, and the typed "@" is not
        // doubled.
        assertEquals("@青柠 ", input.text.toString())
        input.text.append("周六见")
        StartFlow.tap(chat.findViewById(R.id.tv_send))
        // The lambda finds the row again on each call, since rows may be rebound after sending.
        val text = { row(chat.findViewById(R.id.rv_message), "@青柠 周六见").findViewById<TextView>(R.id.tv_content).text }
        StartFlow.waitUntil("the mention sent") { chat.findViewById<RecyclerView>(R.id.rv_message).children.any { "@青柠 周六见" in StartFlow.visibleTexts(it) } }
        // Characters 0 to 4 cover "@青柠 ". Exactly one ForegroundColorSpan must colour that
        // mention.
        val spans = (text() as Spanned).getSpans(0, 4, ForegroundColorSpan::class.java)
        assertEquals(1, spans.size)
        // a sticker sent after it, as the input suggests one, carries no mention
        input.setText("开心")
        val stickers = chat.findViewById<RecyclerView>(R.id.rv_meme)
        StartFlow.waitUntil("the stickers") { stickers.isShown && stickers.childCount > 0 }
        StartFlow.tap(stickers.getChildAt(1))
        var sticker: Message? = null
        StartFlow.waitUntil("the sticker through the IM") {
            // Queries the CHATROOM conversation whose target is the family id "31", fetching 10
            // messages from the latest (-1). The callback sets sticker, and the wait repeats the
            // query until a SENT CustomMessage of type "Expression_Image" appears.
            RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.CHATROOM, "31", -1, 10,
                object : RongIMClient.ResultCallback<List<Message>>() {
                    override fun onSuccess(t: List<Message>) {
                        sticker = t.firstOrNull { it.sentStatus == Message.SentStatus.SENT && (it.content as? CustomMessage)?.type == "Expression_Image" }
                    }
                    override fun onError(errorCode: RongIMClient.ErrorCode) {}
                })
            sticker != null
        }
        // The sticker's sender info carries an empty mention list, so the earlier mention was not
        // kept for it.
        assertEquals(emptyList<Long>(), GlobalUtils.getMessageUser(sticker!!)!!.mentionUserList.map { it.userId })
    }
}
