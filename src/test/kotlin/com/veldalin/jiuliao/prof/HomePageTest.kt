/*
 * Opens another user's page, A1PAHomePageActivity, with a "UserId" extra and drives its actions
 * with backend data checked before and after. Helpers share one way of working: tap idles the main
 * looper around each click, more taps an action in the "HomePageActionFragment" sheet, and dialog
 * waits for a DialogFragment with a given tag to have a view. Most tests sign in 10003 and look at
 * 10001, while 10004 is the account with too few beans. Balances, chat-ups, guards and blacklists
 * are read from the backend store; evaluations are read from ProfileHandlers, which setUp empties.
 */
package com.veldalin.jiuliao.prof

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.EditInfoHandlers
import com.veldalin.jiuliao.backend.GuardHandlers
import com.veldalin.jiuliao.backend.ProfileHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.homepage.A1PAHomePageActivity
import com.veldalin.jiuliao.core.ui.homepage.UserWxInfoFragment
import com.veldalin.jiuliao.core.ui.main.dynamic_square.PhotoAlbumFragment
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * Another user's page as the route /core/activity/HomePageActivity opens it (A1PAHomePageActivity
 * with UserId): their name, their voice sign playing (also when the page is reused for another
 * user), say hello, unlock their WeChat ID from "more"; with too few beans the unlock is refused.
 * The guard entry opens a guard (too few beans refused), which then leads the guard list; the
 * album tab shows their photos; "more" evaluates them (more tags than the limit refused) and
 * blocks them.
 */
@RunWith(RobolectricTestRunner::class)
class HomePageTest {

    /**
     * Read on each use, so it follows whichever store StartFlow.prepare has set up.
     */
    private val store get() = BackendStandIn.store

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        // Cleared so the evaluation map holds only entries made by the current test.
        ProfileHandlers.evaluations.clear()
    }

    /**
     * The page counts as loaded once the nickname is non-empty.
     */
    private fun open(userId: Long): A1PAHomePageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), A1PAHomePageActivity::class.java).putExtra("UserId", userId)
        val activity = StartFlow.launch(A1PAHomePageActivity::class.java, intent)
        StartFlow.waitUntil("the page") { activity.findViewById<TextView>(R.id.tv_nickname_content).text.isNotEmpty() }
        return activity
    }

    /**
     * Idles the main looper for a second before each tap and runs it dry afterwards, so a dialog
     * or fragment opened by the tap exists when the next line looks for it.
     */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        StartFlow.tap(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The action sheet is found by its tag after tapping "more"; the !! fails if it did not open.
     */
    private fun more(activity: A1PAHomePageActivity, action: Int) {
        tap(activity.findViewById(R.id.iv_more))
        val more = activity.supportFragmentManager.findFragmentByTag("HomePageActionFragment")!!
        tap(more.requireView().findViewById(action))
    }

    /**
     * Waits until the tagged fragment has a view, so the caller can read its views at once; the
     * cast fails if the tag belongs to a fragment that is not a DialogFragment.
     */
    private fun dialog(activity: A1PAHomePageActivity, tag: String): View {
        StartFlow.waitUntil(tag) { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /**
     * Unlike dialog(), this wait needs only the fragment to exist, not its view.
     */
    private fun wxDialog(activity: A1PAHomePageActivity): View {
        more(activity, R.id.tv_wx)
        StartFlow.waitUntil("the WeChat dialog") { activity.supportFragmentManager.findFragmentByTag("UserWxInfoFragment") != null }
        return (activity.supportFragmentManager.findFragmentByTag("UserWxInfoFragment") as UserWxInfoFragment).requireView()
    }

    @Test
    fun showsTheUserAndSaysHello() {
        StartFlow.signIn("13800000003")
        // Removing the pair (me, them) first means the hello after the tap is a new one.
        store.chatUps.remove(10003L to 10001L)
        val beans = store.user(10003).beans
        val activity = open(10001)
        assertEquals("晚风", activity.findViewById<TextView>(R.id.tv_nickname_content).text.toString())
        tap(activity.findViewById(R.id.con_strike_up))
        StartFlow.waitUntil("the hello") { (10003L to 10001L) in store.chatUps }
        // One hello costs exactly store.chatUpPrice beans.
        assertEquals(beans - store.chatUpPrice, store.user(10003).beans)
    }

    @Test
    fun pageReusedForAnotherUserPlaysTheirVoice() {
        // Server side: 山川 and 小鹿 have voice signs
        val urls = mapOf(10003L to "https://audio.invalid/v/10003.m4a", 10004L to "https://audio.invalid/v/10004.m4a")
        // Both users are given a passed 5-second voice sign at distinct URLs, so a player can be
        // matched to the user it plays for.
        urls.forEach { (id, url) -> EditInfoHandlers.profile(store.user(id)).apply { voiceLength = 5; voiceStatus = "Pass"; voiceUrl = url } }
        val players = mutableListOf<Pair<MediaPlayer, ShadowMediaPlayer>>()
        // Every data source reports a 5000 ms duration with no preparation delay, so players can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        // Records each MediaPlayer the app creates together with its shadow, in creation order.
        ShadowMediaPlayer.setCreateListener { player, shadow -> players += player to shadow }
        StartFlow.signIn()
        // auto play is a click, which the app drops within 500 ms of the last one (as StartFlow.tap waits)
        Thread.sleep(600)
        val page = open(10003)
        // Only the most recently created player counts, and only if its data source is this user's
        // URL and it is playing.
        fun playing(id: Long) = players.lastOrNull()
            ?.let { (player, shadow) -> shadow.dataSource == DataSource.toDataSource(page, Uri.parse(urls[id])) && player.isPlaying } == true
        StartFlow.waitUntil("山川's voice") { playing(10003) }
        // 小鹿's page is opened while this one is on top, and this page takes it as a new intent
        Thread.sleep(600)
        // Same activity instance: pause, a new intent for 10004, resume, in the order the system
        // uses for a page on top receiving an intent.
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(page)
            callActivityOnNewIntent(page, Intent(page, A1PAHomePageActivity::class.java).putExtra("UserId", 10004L))
            callActivityOnResume(page)
        }
        StartFlow.waitUntil("小鹿's voice") { playing(10004) }
        // Both users' voice URLs are emptied again after the check.
        urls.keys.forEach { EditInfoHandlers.profile(store.user(it)).voiceUrl = "" }
    }

    @Test
    fun unlocksTheWeChatId() {
        StartFlow.signIn("13800000003")
        val beans = store.user(10003).beans
        val view = wxDialog(open(10001))
        // Locked, the number is masked and the price and button show.
        assertTrue(StartFlow.visibleTexts(view).containsAll(listOf("*********", "100金币", "立即查看")))
        tap(view.findViewById(R.id.view_action))
        // The unlock reveals 10001's WeChat number and charges 100 beans.
        StartFlow.waitUntil("the unlock") { view.findViewById<TextView>(R.id.tv_wx_num).text.toString() == "wanfeng98" }
        assertEquals(beans - 100, store.user(10003).beans)
    }

    @Test
    fun unlockingWithTooFewBeansIsRefused() {
        StartFlow.signIn("13800000004")
        val view = wxDialog(open(10001))
        tap(view.findViewById(R.id.view_action))
        // A second passes so a reply could arrive; the number stays masked and the balance stays
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("*********", view.findViewById<TextView>(R.id.tv_wx_num).text.toString())
        assertEquals(0L, store.user(10004).beans)
    }

    @Test
    fun opensAGuardThatThenLeadsTheList() {
        // Also connects for messages, which the chat opened below needs to show the gift.
        MessageFlow.signInAndConnect("13800000003")
        val beans = store.user(10003).beans
        val page = open(10001)
        tap(page.findViewById(R.id.iv_fg_guard))
        val guide = dialog(page, "GuideToGardDialog")
        // Without a guard yet, the entry opens the guide offering a guard for 100 beans.
        assertTrue(StartFlow.visibleTexts(guide).containsAll(listOf("花费100金币送出1个守护天使 成为守护第一", "成为守护第一")))
        tap(guide.findViewById(R.id.okText))
        // The guard is stored under the guarded user 10001, with the payer as its userId.
        StartFlow.waitUntil("the guard") { GuardHandlers.guards[10001L].orEmpty().any { it.userId == 10003L } }
        assertEquals(beans - 100, store.user(10003).beans)
        // the angels go to 晚风 as a gift message in our chat
        val chat = StartFlow.launch(PrivateConversationActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            PrivateConversationActivity::class.java).putExtra("TargetUserId", 10001L).putExtra("NICKNAME", "晚风"))
        StartFlow.waitUntil("the gift message") { "守护天使*1" in StartFlow.visibleTexts(chat.window.decorView) }
        // Once a guard exists, the same entry opens "GuardListFragment" instead of the guide.
        val again = open(10001)
        tap(again.findViewById(R.id.iv_fg_guard))
        val list = dialog(again, "GuardListFragment")
        StartFlow.waitUntil("the top guard") { StartFlow.visibleTexts(list).contains("山川") }
        // The payer leads the list, with 7 days left and a "继续守护" action.
        assertTrue(StartFlow.visibleTexts(list).containsAll(listOf("ta的守护", "剩余天数：7", "继续守护")))
    }

    @Test
    fun openingAGuardWithTooFewBeansIsRefused() {
        StartFlow.signIn("13800000004")
        val page = open(10001)
        tap(page.findViewById(R.id.iv_fg_guard))
        tap(dialog(page, "GuideToGardDialog").findViewById(R.id.okText))
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "充值金币 余额不足" }
        // No guard from 10004 may have been added.
        assertTrue(GuardHandlers.guards[10001L].orEmpty().none { it.userId == 10004L })
    }

    @Test
    fun showsTheAlbum() {
        StartFlow.signIn("13800000003")
        val page = open(10001)
        // Depth-first search for the first TextView whose text matches exactly; it returns null if
        // none does.
        fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
        tap(find(page.findViewById(R.id.magic_indicator), "相册")!!)
        // The album tab adds exactly one PhotoAlbumFragment; single() fails on none or more.
        val album = page.supportFragmentManager.fragments.filterIsInstance<PhotoAlbumFragment>().single().requireView()
        val photos = album.findViewById<RecyclerView>(R.id.rv_photos)
        StartFlow.waitUntil("the photos") { photos.childCount == 2 }
        // With photos present, the empty-state view stays hidden.
        assertEquals(View.GONE, album.findViewById<View>(R.id.state_pager_view).visibility)
    }

    /** 评价TA from "more", with the tags at [positions] tapped. */
    private fun evaluate(page: A1PAHomePageActivity, vararg positions: Int): View {
        // Taps the tags at the given adapter positions; each item must be laid out, or the !!
        // fails. Called with no positions, it only opens the sheet.
        more(page, R.id.tv_evaluate)
        val sheet = dialog(page, "HomePageEvaluateFragment")
        val tags = sheet.findViewById<RecyclerView>(R.id.rv_recom_tags)
        positions.forEach { tap(tags.findViewHolderForAdapterPosition(it)!!.itemView) }
        return sheet
    }

    @Test
    fun evaluatesTheUser() {
        StartFlow.signIn("13800000003")
        val page = open(10001)
        // Positions 0 and 2 are "温柔" and "靠谱".
        val sheet = evaluate(page, 0, 2)
        assertTrue(StartFlow.visibleTexts(sheet).containsAll(listOf("评价TA（最多3个）", "温柔", "幽默", "靠谱")))
        tap(sheet.findViewById(R.id.tv_submit))
        StartFlow.waitUntil("the evaluation") { ShadowToast.getTextOfLatestToast() == "评价成功" }
        // Kept under (rater, rated) in the order the tags were chosen.
        assertEquals(listOf("温柔", "靠谱"), ProfileHandlers.evaluations[10003L to 10001L])
        // my evaluation, as the page shows it next time
        StartFlow.waitUntil("the sheet closed") { page.supportFragmentManager.findFragmentByTag("HomePageEvaluateFragment") == null }
        val again = evaluate(page)
        // Reopening shows my tags joined by two spaces.
        StartFlow.waitUntil("my evaluation") { again.findViewById<TextView>(R.id.tv_my_tags).text.toString() == "温柔  靠谱" }
    }

    @Test
    fun moreTagsThanTheLimitAreRefused() {
        StartFlow.signIn("13800000003")
        // The fourth tap goes over the limit of three.
        val sheet = evaluate(open(10001), 0, 1, 2, 3)
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "最多选择3个标签" }
        val tags = sheet.findViewById<RecyclerView>(R.id.rv_recom_tags)
        // The first three stay selected and the fourth is left unselected.
        assertEquals(listOf(true, true, true, false), (0..3).map { tags.findViewHolderForAdapterPosition(it)!!.itemView.isSelected })
    }

    @Test
    fun blocksTheUser() {
        StartFlow.signIn("13800000003")
        val page = open(10002)
        more(page, R.id.tv_black)
        StartFlow.waitUntil("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_ok))
        // The backend records that 10003 has blocked 10002, and the page then shows the blocked
        // notice.
        StartFlow.waitUntil("the block") { store.isBlack(10003, 10002) }
        val status = page.findViewById<TextView>(R.id.tv_black_status)
        StartFlow.waitUntil("the block shown") { status.visibility == View.VISIBLE }
        assertEquals("已添加至黑名单，不能进行互动", status.text.toString())
        // Reopening "more" shows the action switched to "取消拉黑".
        tap(page.findViewById(R.id.iv_more))
        val more = page.supportFragmentManager.findFragmentByTag("HomePageActionFragment")!!.requireView()
        assertEquals("取消拉黑", more.findViewById<TextView>(R.id.tv_black).text.toString())
    }
}
