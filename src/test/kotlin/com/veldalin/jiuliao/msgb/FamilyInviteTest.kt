/*
 * Tests the family chat's invite entry and announcement bar. Each test seeds or reads the backend
 * store, opens the family chat as some account, and picks up the screens it starts with
 * StartFlow.follow. tearDown destroys the launched screens so the next test starts fresh. The
 * invite test ends in a private chat to check the card the friend receives. The two announcement
 * tests differ in who is signed in, the owner or a plain member.
 */
package com.veldalin.jiuliao.msgb

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.ChatMessage
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.FamilyAnnouncementEditActivity
import com.veldalin.jiuliao.core.ui.message.activity.FamilyInviteActivity
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * From the family chat 晚风小筑 (31; 晚风, 10001, is its owner, 青柠, 10002, a member): a member
 * invites a friend (邀请 → FamilyInviteActivity's 密友 tab), and the announcement bar shows the
 * announcement, which the owner edits (FamilyAnnouncementEditActivity) and a plain member may not.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyInviteTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() {
        // Destroys every screen the test launched, so no activity carries over into the next test.
        StartFlow.destroyLaunched()
    }

    /**
     * Returns every text shown in the activity's window as a list of strings. The waits below
     * check this list.
     */
    private fun screen(activity: Activity) = StartFlow.visibleTexts(activity.window.decorView)

    @Test
    fun memberInvitesAFriendWhoGetsTheFamilyInvite() {
        // Server side: 晚风 and 山川 (10003) have written to each other.
        BackendStandIn.store.chatMessages.add(ChatMessage(10001L, 10003L, "在吗", "p-1"))
        val chat = MessageFlow.openFamilyChat()
        StartFlow.waitUntil("the invite entry") { chat.findViewById<android.view.View>(R.id.tv_invite).isShown }
        StartFlow.tap(chat.findViewById(R.id.tv_invite))
        val invite = StartFlow.follow(FamilyInviteActivity::class.java, chat)
        StartFlow.waitUntil("the friend") { screen(invite).containsAll(listOf("邀请家族成员", "密友", "山川", "亲密度1", "邀请")) }
        // mFragmentList[1] is the second tab's fragment. The row is searched in that tab's list
        // only, so the same name shown elsewhere cannot match.
        val list = invite.mFragmentList[1].requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Only rows already laid out as children of the list are searched. The first row whose
        // texts include the friend's name is the one tapped.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { "山川" in StartFlow.visibleTexts(it) }
        StartFlow.tap(row.findViewById(R.id.tv_action))
        // The test waits for both the success toast and the row's label changing to "已邀请". A toast
        // alone would pass before the row updates.
        StartFlow.waitUntil("the invite sent") { ShadowToast.getTextOfLatestToast() == "邀请成功" && "已邀请" in screen(invite) }
        // The private chat with 山川 holds the family invite card.
        val privateChat = MessageFlow.openPrivateChat()
        StartFlow.waitUntil("the invite card") { screen(privateChat).containsAll(listOf("晚风小筑", "晚风邀请你加入家族「晚风小筑」", "加入家族")) }
    }

    @Test
    fun ownerEditsTheAnnouncementShownOnReturn() {
        val chat = MessageFlow.openFamilyChat()
        // The bar is tapped only once its "公告：" text is shown, which means the announcement has
        // loaded.
        StartFlow.waitUntil("the announcement bar") { screen(chat).any { it.startsWith("公告：") } }
        StartFlow.tap(chat.findViewById(R.id.ll_announcement))
        val edit = StartFlow.follow(FamilyAnnouncementEditActivity::class.java, chat)
        edit.findViewById<EditText>(R.id.et).setText("周六晚八点语音派对")
        // The header's operation text is the save action. The test then waits for the edit page to
        // finish before returning to the chat.
        StartFlow.tap(edit.findViewById<HeaderPageView>(R.id.pagerHeader).textOperation)
        StartFlow.waitUntil("the edit page to close") { edit.isFinishing }
        // Going back to the chat must show the edited text without reopening the chat.
        StartFlow.backTo(chat)
        StartFlow.waitUntil("the new announcement") { screen(chat).contains("公告：周六晚八点语音派对") }
    }

    @Test
    fun plainMemberMayNotEditTheAnnouncement() {
        // Server side: the owner has put up an announcement that 青柠 has not read yet.
        BackendStandIn.store.family(31L).announcement = "本周日家族聚会"
        // Opens the chat signed in with the member's number instead of the default account.
        val chat = MessageFlow.openFamilyChat("13800000002")
        StartFlow.waitUntil("the unread announcement") { screen(chat).containsAll(listOf("公告：本周日家族聚会", "1")) }
        StartFlow.tap(chat.findViewById(R.id.ll_announcement))
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "只有家族长可以编辑公告" }
        // No activity was started. For this member the tap only shows the refusal toast.
        assertNull(shadowOf(chat).nextStartedActivity)
    }
}
