/*
 * Exercises the main page in Robolectric with a signed-in user, usually opened by openMain.
 * openMain signs in through StartFlow, runs an optional store setup, navigates
 * "/app/activity/MAIN_ACTIVITY" and follows the started MainActivity. Server events reach the page
 * as command messages from account "10000" delivered to RongIMClient, or as pushes from
 * MainPushHandlers. Tests then wait for the matching dialog, toast, route or store change, finding
 * dialogs by fragment tag and reading them with StartFlow.visibleTexts. Pages from earlier tests
 * outlive them in the same JVM, so some tests clear processors or the current activity first.
 */
package com.veldalin.jiuliao.main

import com.veldalin.jiuliao.common.base.dialog.CommonNoticeDialogFragment
import com.veldalin.jiuliao.common.ui.dialog.CommonAwardDialog
import com.veldalin.jiuliao.common.ui.dialog.RiskDialog
import com.veldalin.jiuliao.message.MessageFlow
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.MainHandlers
import com.veldalin.jiuliao.backend.MainPushHandlers
import com.veldalin.jiuliao.common.bean.message.ChatRoomCommandMessage
import com.veldalin.jiuliao.common.bean.message.CustomSimulateMessage
import com.veldalin.jiuliao.common.bean.message.VoiceCommunicationSimulate
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.ui.dialog.CommonAwardListDialog
import com.veldalin.jiuliao.core.ui.dialog.HintToChatWithDialog
import com.veldalin.jiuliao.core.ui.dialog.OrderStateDialog
import com.veldalin.jiuliao.core.ui.recharge.PaySuccessDialogFragment
import com.veldalin.jiuliao.core.ui.video_match.VideoMatchActivity
import com.veldalin.jiuliao.backend.Ad
import com.veldalin.jiuliao.ui.dialog.UserCardDialogFragment
import com.veldalin.jiuliao.ui.setting.TeenagerActivity
import com.veldalin.jiuliao.ui.welcome.PersonalInformationProtectionFragment
import org.robolectric.Robolectric
import com.veldalin.jiuliao.core.ui.dialog.AwardToLottoDialog
import com.veldalin.jiuliao.core.ui.dialog.GoldExpendDialog
import com.veldalin.jiuliao.core.ui.dialog.GuideToTopDialog
import com.veldalin.jiuliao.core.ui.dialog.LevelUpDialog
import com.veldalin.jiuliao.core.ui.main.eldhome.HomeEldFragment
import com.veldalin.jiuliao.core.ui.message.fragment.MessageParentFragment
import com.veldalin.jiuliao.core.viewmodel.MainConnectViewModel
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.start.StartFlow.tap
import com.veldalin.jiuliao.start.StartFlow.waitUntil
import com.veldalin.jiuliao.ui.dialog.SpreeGotDialogFragment
import com.veldalin.jiuliao.ui.main.A1PAMainActivity
import com.veldalin.jiuliao.ui.main.MainActivity
import com.veldalin.jiuliao.ui.main.MineFragment
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The main page behind /app/activity/MAIN_ACTIVITY with a signed-in user: its tabs, the mine tab
 * over the backend stand-in, the invite code, the stay dialog on leaving, and the IM events its
 * processors answer (dialogs, the red packet float), each delivered through the IM stand-in; on
 * connecting it asks for the result of a call record, which stays when that fails.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * The main page's onDestroy releases the queue of ordered dialogs (OrderDialogManager, one a
     * process); the pages of these tests are not destroyed, so each test leaves it as that would.
     */
    @After
    fun releaseDialogQueue() = OrderDialogManager.release()

    /**
     * Signs in through the app's login code, then takes the main route as the start flow does;
     * [before] sets up the stores between the two.
     */
    private fun openMain(before: () -> Unit = {}): MainActivity {
        // prepare, then signIn, then before, then navigation: whatever before changes in the
        // stores or preferences is in place when the page first loads.
        StartFlow.prepare()
        StartFlow.signIn()
        before()
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        return StartFlow.follow(MainActivity::class.java)
    }

    /**
     * All visible texts in the activity's window, used to check what a tab shows.
     */
    private fun screen(activity: android.app.Activity) = StartFlow.visibleTexts(activity.window.decorView)

    private fun openMineTab(activity: android.app.Activity) {
        tap(activity.findViewById(R.id.view_mine))
        // The mine tab counts as open once both "晚风" and "ID 10001" are visible; 10001 is the
        // signed-in user's id throughout this file.
        waitUntil("the mine tab") { screen(activity).containsAll(listOf("晚风", "ID 10001")) }
    }

    /** An event as the IM server pushes it: a command message from the system account. */
    private fun deliverEvent(type: String, data: String) {
        // The payload is a one-element JSON array whose data.context holds the event's JSON. data
        // is spliced in as raw text, so it must itself be valid JSON, such as {"toast":"账号已被封禁"}.
        val content = ChatRoomCommandMessage(type, """[{"data":{"context":$data}}]""")
        val message = Message.obtain("10000", Conversation.ConversationType.PRIVATE, content)
        // The sender is set to "10000" as well as the target id, so the message comes from the
        // system account.
        message.senderUserId = "10000"
        RongIMClient.deliverIncomingMessage(message)
        // Drains the main looper so the message processors have run before the caller starts
        // waiting.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tabsSwitchBetweenMineAndMessages() {
        val activity = openMain()
        openMineTab(activity)
        assertTrue(activity.findViewById<View>(R.id.item_mine).isSelected)
        // 提现 opens the withdraw page
        tap(activity.findViewById(R.id.fl_withdraw))
        // Started activities are taken from the shadow's queue one by one, and those started
        // earlier are skipped until one for WebActivity appears; first throws if the queue runs
        // out.
        val web = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == WebActivity::class.java.name }
        assertEquals(MainHandlers.WITHDRAW_URL, web.getStringExtra("web_url"))

        // Switching to messages should select its item, deselect mine, and hide MineFragment while
        // it stays in the manager, so "ID 10001" leaves the screen.
        tap(activity.findViewById(R.id.view_message))
        waitUntil("the message tab") {
            activity.supportFragmentManager.fragments.any { it is MessageParentFragment && it.isVisible }
        }
        assertTrue(activity.findViewById<View>(R.id.item_message).isSelected)
        assertFalse(activity.findViewById<View>(R.id.item_mine).isSelected)
        assertFalse(activity.supportFragmentManager.fragments.first { it is MineFragment }.isVisible)
        assertFalse(screen(activity).contains("ID 10001"))
    }

    @Test
    fun paFlavourShowsItsMineTab() {
        // appFlavor is process-wide state; the finally block sets it back to BENAI so later tests
        // start from that flavour even if this one fails.
        CommonInit.appFlavor = AppPackageType.PUAI
        try {
            // By Intent: the route table picks the flavour's class when its group first loads
            StartFlow.prepare()
            StartFlow.signIn()
            openMineTab(StartFlow.launch(A1PAMainActivity::class.java))
        } finally {
            CommonInit.appFlavor = AppPackageType.BENAI
        }
    }

    /**
     * Opens the invite-code dialog from the mine tab and returns it.
     */
    private fun inviteDialog(activity: MainActivity): DialogFragment {
        openMineTab(activity)
        // Waits until iv_invite is VISIBLE before tapping it.
        waitUntil("the invite entry") { activity.findViewById<View>(R.id.iv_invite).visibility == View.VISIBLE }
        tap(activity.findViewById(R.id.iv_invite))
        shadowOf(Looper.getMainLooper()).idle()
        // The invite dialog is a child fragment of one of the activity's fragments, so the search
        // looks one level down under the tag "InviteCodeFragment"; first throws if it is absent.
        return activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .first { it.tag == "InviteCodeFragment" } as DialogFragment
    }

    @Test
    fun inviteCodeIsFilledIn() {
        val activity = openMain()
        val dialog = inviteDialog(activity)
        // "J10002" is typed and committed. Success shows as the toast "填写成功", the code stored as
        // user 10001's invitedBy, and the invite entry going away.
        dialog.requireDialog().findViewById<EditText>(R.id.et_invite_code).setText("J10002")
        tap(dialog.requireDialog().findViewById(R.id.tv_invite_commit))
        waitUntil("the invite code") { ShadowToast.getTextOfLatestToast() == "填写成功" }
        assertEquals("J10002", BackendStandIn.store.users[10001L]!!.invitedBy)
        waitUntil("the entry to go") { activity.findViewById<View>(R.id.iv_invite).visibility != View.VISIBLE }
    }

    @Test
    fun emptyInviteCodeIsRefused() {
        val activity = openMain()
        val dialog = inviteDialog(activity)
        // Committing with nothing typed gives the toast "邀请码不存在", leaves invitedBy as "" and keeps
        // the dialog added.
        tap(dialog.requireDialog().findViewById(R.id.tv_invite_commit))
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "邀请码不存在" }
        assertEquals("", BackendStandIn.store.users[10001L]!!.invitedBy)
        assertTrue(dialog.isAdded)
    }

    @Test
    fun banSignsTheUserOut() {
        openMain()
        // A BanUser event should show its toast text, go to the login route and leave the session
        // id empty.
        deliverEvent("BanUser", """{"toast":"账号已被封禁"}""")
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "账号已被封禁" }
        waitUntil("the login screen") { StartFlow.reached("/app/activity/LoginActivity") }
        assertEquals("", SessionUtils.getSessionId())
    }

    @Test
    fun aPushAfterSigningInAgainShowsItsPopupOnce() {
        // a new process: the earlier cases' pages, never destroyed here, still hold their handlers
        MessageProcessor.clearProcessors()
        StartFlow.prepare()
        StartFlow.signIn()
        // The first page is built by its controller rather than through the route, so the test can
        // destroy it later.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        deliverEvent("BanUser", """{"toast":"账号已被封禁"}""")
        waitUntil("the login screen") { StartFlow.reached("/app/activity/LoginActivity") }
        // the finished main page goes, as Android destroys it
        first.pause().stop().destroy()
        // confirmGoldExpend signs in again, opens a second main page, pushes a 10-bean expend and
        // taps confirm.
        val dialog = confirmGoldExpend(10)
        val main = dialog.requireActivity()
        // After the dialog closes, nothing remains under GoldExpendDialog's tag, so the push
        // produced no second popup from another registered handler.
        waitUntil("the dialog to close") { !dialog.isAdded }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, main.supportFragmentManager.findFragmentByTag(GoldExpendDialog::class.java.name))
    }

    @Test
    fun levelUpShowsItsDialog() {
        val activity = openMain()
        // A UserUpLevel event should add a LevelUpDialog, which is found by type rather than by
        // tag.
        deliverEvent("UserUpLevel", """{"newLevel":5,"levelType":"Wealth"}""")
        waitUntil("the level dialog") {
            activity.supportFragmentManager.fragments.any { it is LevelUpDialog && it.isAdded }
        }
    }

    @Test
    fun removedFromFamilyIsToldByToast() {
        openMain()
        deliverEvent("RemoveFamily", """{"roomId":7,"familyName":"夜猫子"}""")
        // The toast names the family taken from the event's familyName.
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "你已被踢出【夜猫子】家族群聊" }
    }

    @Test
    fun drawRemindShowsTheCashDialog() {
        val activity = openMain()
        deliverEvent("DrawRemind", """{"cash":"8.8元","withdrawUrl":"file:///withdraw"}""")
        waitUntil("the cash dialog") {
            // The cash dialog sits under the tag "SPREE_GOT_DIALOG". The chain of safe calls stays
            // null until the dialog and its window exist, and == true maps that null to false.
            val dialog = activity.supportFragmentManager.findFragmentByTag("SPREE_GOT_DIALOG") as? SpreeGotDialogFragment
            dialog?.dialog?.window?.decorView?.let { StartFlow.visibleTexts(it).containsAll(listOf("8.8元", "立即提现")) } == true
        }
    }

    /** The texts of the dialog shown under [tag] on the main page, once it shows. */
    private fun dialogTexts(activity: MainActivity, tag: String): List<String> =
        (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.takeIf { it.isShowing }
            ?.window?.decorView?.let { StartFlow.visibleTexts(it) } ?: emptyList()

    @Test
    fun backOffersToStayAndLeavingFinishes() {
        // The home tab is opened first because, from another tab, back returns to home instead of
        // leaving.
        val activity = openMain()
        // back leaves from the home tab (from another tab it goes to home first); the page opens it
        // by a click that the app's click guard may drop, so a person taps it
        tap(activity.findViewById(R.id.view_make_friends))
        waitUntil("the home tab") { activity.supportFragmentManager.fragments.any { it is HomeEldFragment && it.isVisible } }
        activity.onBackPressed()
        // The stay dialog is tagged "dialog_quit_stay" and counts as shown once "山川" and "去聊聊" are
        // visible in it.
        waitUntil("the stay dialog") { dialogTexts(activity, "dialog_quit_stay").containsAll(listOf("山川", "去聊聊")) }
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog_quit_stay") as DialogFragment
        // noText leaves, and the page then finishes.
        tap(dialog.requireDialog().findViewById(R.id.noText))
        waitUntil("the main page to close") { activity.isFinishing }
    }

    /** The server pushes a gold expend of [beans]; the popup shows it and its confirm button is tapped. */
    private fun confirmGoldExpend(beans: Long, touchType: String = ""): DialogFragment {
        // Opens a fresh main page each call, so every caller gets its own page.
        val activity = openMain()
        // The push is for user 10001 and its text embeds the bean count; touchType is passed
        // through unchanged, and is "" by default.
        MainPushHandlers.goldExpend(10001L, beans, "本次聊天消耗${beans}九聊币", touchType)
        // The popup is tagged with GoldExpendDialog's class name and counts as shown once the
        // pushed text appears in it.
        waitUntil("the gold dialog") { "本次聊天消耗${beans}九聊币" in dialogTexts(activity, GoldExpendDialog::class.java.name) }
        val dialog = activity.supportFragmentManager.findFragmentByTag(GoldExpendDialog::class.java.name) as DialogFragment
        tap(dialog.requireDialog().findViewById(R.id.okText))
        // The dialog is returned after the tap so the caller can check whether it closed or
        // stayed.
        return dialog
    }

    @Test
    fun goldExpendIsPaidFromTheBeans() {
        val before = BackendStandIn.store.user(10001L).beans
        val dialog = confirmGoldExpend(10, "TaskCenter")
        waitUntil("the dialog to close") { !dialog.isAdded }
        // The beans drop by exactly the pushed amount: with 100 before, 90 is expected. The
        // "TaskCenter" touchType then leads to the task center route.
        assertEquals(before - 10, BackendStandIn.store.user(10001L).beans)
        assertTrue(StartFlow.reached("/core/activity/TaskCenterActivity"))
    }

    @Test
    fun goldExpendBeyondTheBeansIsRefused() {
        val before = BackendStandIn.store.user(10001L).beans
        // Asking for 100 more than the user holds should be refused with "九聊币不足", leaving the
        // beans unchanged and the dialog open.
        val dialog = confirmGoldExpend(before + 100)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "九聊币不足" }
        assertEquals(before, BackendStandIn.store.user(10001L).beans)
        assertTrue(dialog.isAdded)
    }

    @Test
    fun guideToTopShowsWhoToPutOnTop() {
        val activity = openMain()
        // The guide dialog should show the nickname and content carried by the event for user
        // 10003.
        deliverEvent("IntimateChatTop", """{"userId":10003,"nickname":"山川","content":"把TA置顶，不错过消息"}""")
        waitUntil("the guide dialog") {
            dialogTexts(activity, GuideToTopDialog::class.java.name).containsAll(listOf("山川", "把TA置顶，不错过消息"))
        }
    }

    @Test
    fun lotteryAwardOpensItsPage() {
        val activity = openMain()
        deliverEvent("AwardLottery", """{"prodName":"蓝牙耳机","touchUrl":"file:///lotto"}""")
        waitUntil("the award dialog") { "蓝牙耳机" in dialogTexts(activity, AwardToLottoDialog::class.java.name) }
        val dialog = activity.supportFragmentManager.findFragmentByTag(AwardToLottoDialog::class.java.name) as DialogFragment
        // iv_btn_action should start a page whose web_url is the event's touchUrl;
        // nextStartedActivity takes the next page in the queue, which must be that one.
        tap(dialog.requireDialog().findViewById(R.id.iv_btn_action))
        assertEquals("file:///lotto", shadowOf(activity).nextStartedActivity.getStringExtra("web_url"))
    }

    @Test
    fun fateMatchRedPacketsShowOnTheFloat() {
        val activity = openMain()
        // the home info that the page asks for at start sets the float's count too: the event comes after it
        val homeInfo = ViewModelProvider(activity)[MainConnectViewModel::class.java].homeInfo
        waitUntil("the home info") { homeInfo.value != null }
        // Two pushes from different users, 10003 and 10004, should raise the float's count to 2,
        // shown as "收到2条红包消息！".
        MainPushHandlers.fateMatch(10001L, 10003L, 60)
        MainPushHandlers.fateMatch(10001L, 10004L, 60)
        waitUntil("the red packet float") {
            StartFlow.visibleTexts(activity.findViewById(R.id.mRedPacketView)).contains("收到2条红包消息！")
        }
        tap(activity.findViewById(R.id.mRedPacketView))
        // Tapping the float opens the list under the tag "redDialog", whose title shows the count
        // (2) and which lists "山川" and "小鹿".
        waitUntil("the red packet list") { dialogTexts(activity, "redDialog").containsAll(listOf("红包消息列表(2)", "山川", "小鹿")) }
    }

    /**
     * Returns the tagged DialogFragment only while its dialog is showing, so a wait on it passes
     * once the dialog is visible rather than merely added.
     */
    private fun dialog(activity: MainActivity, tag: String): DialogFragment? =
        (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.takeIf { it.dialog?.isShowing == true }

    /**
     * Yields an empty list for a missing dialog or window, so containsAll checks on it keep
     * failing until the dialog shows.
     */
    private fun texts(dialog: DialogFragment?) = dialog?.requireDialog()?.window?.decorView?.let { StartFlow.visibleTexts(it) } ?: emptyList()

    @Test
    fun receivedTextShowsOnTheUnreadBadge() {
        // The IM connection is made before the page opens, so the page starts already connected.
        MessageFlow.signInAndConnect()
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        val activity = StartFlow.follow(MainActivity::class.java)
        // what is unread already (the other cases' events from the system account count too)
        var before: Int? = null
        // The count arrives through a callback. onError leaves before null, so the wait below
        // would not pass on failure.
        RongIMClient.getInstance().getUnreadCount(object : RongIMClient.ResultCallback<Int>() {
            override fun onSuccess(count: Int?) { before = count }
            override fun onError(code: RongIMClient.ErrorCode?) {}
        }, Conversation.ConversationType.PRIVATE)
        waitUntil("the unread count") { before != null }
        MessageFlow.receiveText(10003L, "山川", "在吗")
        val badge = activity.findViewById<android.widget.TextView>(com.veldalin.jiuliao.R.id.tv_unread_count)
        // The badge should read one more than before: with 3 already unread, it shows "4".
        waitUntil("the badge") { badge.isShown && badge.text.toString() == "${before!! + 1}" }
    }

    @Test
    fun callRecordWhoseResultFailsStaysAfterConnecting() {
        MessageFlow.signInAndConnect()
        // a record of a call with 山川 whose result is still to be fetched; the server knows no such call
        RongCloudManager.sendSimulateMessage("10003", "10003", null, Conversation.ConversationType.PRIVATE, "Voice_Conmmunication_Simulate",
            VoiceCommunicationSimulate("CONMMUNICATION_FINISH", "Voice", 30L, needRefresh = true, callId = 999_999L))
        // The simulated call record has needRefresh set, so its message id goes into the
        // need-refresh set; single throws unless exactly one id is kept.
        waitUntil("the record kept") { GlobalUtils.getNeedRefreshMessageIdSet().isNotEmpty() }
        val id = GlobalUtils.getNeedRefreshMessageIdSet().single().toInt()
        // the connection dropped; the main page connects again, then asks for the call's result
        RongIMClient.getInstance().disconnect()
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        StartFlow.follow(MainActivity::class.java)
        // An empty set shows the result was asked for; the record is then read back by id.
        waitUntil("the result asked") { GlobalUtils.getNeedRefreshMessageIdSet().isEmpty() }
        var record: Message? = null
        var read = false
        RongIMClient.getInstance().getMessage(id, object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(message: Message?) { record = message; read = true }
            override fun onError(code: RongIMClient.ErrorCode?) {}
        })
        waitUntil("the record read") { read }
        // The record must still exist with its original type, even though the server knows no call
        // 999999.
        assertEquals("Voice_Conmmunication_Simulate", (record?.content as? CustomSimulateMessage)?.type)
    }

    @Test
    fun antiFraudTipsShowAndAreClosed() {
        val activity = openMain()
        // An AntiFraudTips event should show a RiskDialog with its title, its content and "我已知晓";
        // okText closes it.
        deliverEvent("AntiFraudTips", """{"pic":[],"title":"谨防诈骗","content":"不要给陌生人转账","time":0}""")
        waitUntil("the tips") { texts(dialog(activity, RiskDialog::class.java.name)).containsAll(listOf("谨防诈骗", "不要给陌生人转账", "我已知晓")) }
        val risk = dialog(activity, RiskDialog::class.java.name)!!
        tap(risk.requireDialog().findViewById(R.id.okText))
        waitUntil("the tips to close") { !risk.isAdded }
    }

    @Test
    fun awardShowsItsGift() {
        val activity = openMain()
        deliverEvent("CommonAward", """{"awardName":"玫瑰","awardCount":"5","title":"恭喜获得"}""")
        // The gift name and count are joined as "玫瑰x5".
        waitUntil("the award") { texts(dialog(activity, CommonAwardDialog::class.java.name)).containsAll(listOf("恭喜获得", "玫瑰x5")) }
    }

    @Test
    fun failedVipOpeningIsTold() {
        val activity = openMain()
        // An OpenVipResult with success false should show its content in a
        // CommonNoticeDialogFragment.
        deliverEvent("OpenVipResult", """{"success":false,"content":"VIP开通失败"}""")
        waitUntil("the notice") { "VIP开通失败" in texts(dialog(activity, CommonNoticeDialogFragment::class.java.name)) }
    }

    @Test
    fun disbandedFamilyIsToldByToast() {
        openMain()
        deliverEvent("DisbandFamily", """{"roomId":7,"familyName":"夜猫子","leaderId":10003}""")
        // The toast text is fixed and does not include the family name from the event.
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "该家族已被族长解散" }
    }

    @Test
    fun newerProtocolIsSignedOnTheMainPage() {
        // Setting UserPrivacy to version 2 before the page loads should make the page ask for the
        // protocol again. Tapping tv_agree then records version 2 for user 10001.
        val activity = openMain { BackendStandIn.store.protocolVersions["UserPrivacy"] = 2 }
        val name = PersonalInformationProtectionFragment::class.java.name
        waitUntil("the protocol dialog") { dialog(activity, name) != null }
        tap(dialog(activity, name)!!.requireView().findViewById(R.id.tv_agree))
        waitUntil("the signing") { BackendStandIn.store.protocolSigns[10001L to "UserPrivacy"] == 2 }
    }

    @Test
    fun teenagerModeOpensItsLock() {
        // A stored "TeenagerPw" before the page loads should make the page start TeenagerActivity,
        // which follow picks up.
        openMain { SPUtils.commitString("TeenagerPw", "1234") }
        StartFlow.follow(TeenagerActivity::class.java)
    }

    @Test
    fun userCardFromH5ShowsOnce() {
        val activity = openMain {
            // The stored id 10003 should make the page show that user's card, after which the key
            // is reset to 0 so it is not shown again.
            SPUtils.commitLong("h5MUid", 10003L)
            // a new process has no page yet (the earlier cases' pages stay current in this JVM)
            CommonInit.instance.currentActivity = null
        }
        waitUntil("the user card") { "山川" in texts(dialog(activity, UserCardDialogFragment::class.java.name)) }
        assertEquals(0L, SPUtils.getLong("h5MUid", 0L))
    }

    @Test
    fun activeWordHintShowsAndCloses() {
        val activity = openMain()
        deliverEvent("ActiveWordMsg", "{}")
        // The hint is added under the tag "showMyAllowingStateLoss" and must be a
        // HintToChatWithDialog.
        waitUntil("the hint") { dialog(activity, "showMyAllowingStateLoss") is HintToChatWithDialog }
        val hint = dialog(activity, "showMyAllowingStateLoss")!!
        tap(hint.requireView().findViewById(R.id.tv_ok))
        waitUntil("the hint to close") { !hint.isAdded }
    }

    @Test
    fun joinedDateOrderStateIsShown() {
        val activity = openMain()
        deliverEvent("LoopChatNotifyMsg", """{"dateId":42,"orderStatus":"已接单","sendRole":"JOIN"}""")
        // The order state text combines the dateId and orderStatus of a JOIN event: 42 and "已接单"
        // give "约聊 42 状态已更新：已接单".
        waitUntil("the order state") { "约聊 42 状态已更新：已接单" in texts(dialog(activity, OrderStateDialog::class.java.name)) }
    }

    @Test
    fun awardListShowsEachGift() {
        val activity = openMain()
        deliverEvent("CommonAwardList", """{"title":"恭喜获得","awardList":[{"awardName":"玫瑰","awardCount":"5"},{"awardName":"钻戒","awardCount":"1"}]}""")
        // Each award in awardList shows as its name, "x" and count.
        waitUntil("the awards") { texts(dialog(activity, CommonAwardListDialog::class.java.name)).containsAll(listOf("恭喜获得", "玫瑰x5", "钻戒x1")) }
    }

    @Test
    fun rechargeBagAwardShowsThePaySuccess() {
        val activity = openMain()
        deliverEvent("RechargeBagAward", """{"bagName":"首充礼包","awardList":[{"awardName":"九聊币","count":100}]}""")
        // The pay-success dialog shows the award's count and name as separate texts.
        waitUntil("the pay success") { texts(dialog(activity, PaySuccessDialogFragment::class.java.name)).containsAll(listOf("100", "九聊币")) }
    }

    @Test
    fun firstRechargeTipOpensTheFirstRechargeBag() {
        val activity = openMain()
        openMineTab(activity)
        tap(activity.findViewById(R.id.tv_first_recharge_tips))
        // The first-recharge bag is tagged "FirstRechargeFragment" and is checked for its price,
        // amount and original-price texts.
        waitUntil("the first recharge bag") { texts(dialog(activity, "FirstRechargeFragment")).containsAll(listOf("20%", "6元购", "60", "金币", "原价30元")) }
    }

    @Test
    fun mineTabShowsSignInDaysAndItsBanner() {
        // The ad is added before the page loads so the mine banner has an item whose target is
        // "TaskCenter".
        val activity = openMain { BackendStandIn.store.mineAds.add(Ad("", "TaskCenter", "", "每日任务")) }
        openMineTab(activity)
        // A user with no sign-ins shows "0天", with "签到" and the next day's reward "第2天" "x20".
        waitUntil("the sign-in days") { screen(activity).containsAll(listOf("0天", "签到", "第2天", "x20")) }
        val banner = activity.findViewById<com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner>(R.id.bannerAD)
        assertTrue(banner.isShown)
        // Tapping the banner's first item should reach the task center route.
        tap(banner.getItemView(0))
        waitUntil("the task center") { StartFlow.reached("/core/activity/TaskCenterActivity") }
    }

    @Test
    fun pendingVideoMatchFloatsOverTheMainPage() {
        StartFlow.prepare()
        StartFlow.signIn()
        // The main page is built by its controller so it can be paused and resumed after the match
        // page opens.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        ARouter.getInstance().build("/core/activity/VideoMatchActivity").navigation()
        val match = StartFlow.follow(VideoMatchActivity::class.java)
        // A non-null matchTTl shows the match has started before the test returns to the main
        // page.
        waitUntil("the match") { HuanViewModelManager.videoMatchViewModel.matchTTl.value != null }
        // back on the main page, the match goes on in its float
        main.pause().resume()
        val float = main.get().findViewById<View>(R.id.float_match_view_container)
        assertTrue(float.isShown)
        tap(match.findViewById(com.veldalin.jiuliao.core.R.id.textMatchCancel))
        // Cancelling in the match page should remove the float container from the main page's
        // views entirely, not just hide it.
        waitUntil("the float to go") { main.get().findViewById<View>(R.id.float_match_view_container) == null }
    }
}
