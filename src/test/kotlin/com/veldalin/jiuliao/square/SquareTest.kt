/*
 * Exercises the square screen under Robolectric against the in-memory store in BackendStandIn.
 * Each case seeds or edits the store's posts, users, beans or chat-ups, then opens
 * DynamicSquareFragment in a fresh activity through open(). It polls with StartFlow.waitUntil
 * until a row is laid out, taps views, and checks both the screen and the store. Rows are found by
 * walking from view_pager to the first rv_dynamic list (find) and matching tv_dyc_content text
 * (row), so only rows currently attached can be found; that is why some cases scroll first. Cases
 * that change a user's beans or userType restore them in finally blocks.
 */
package com.veldalin.jiuliao.square

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.ObjectStorage
import com.veldalin.jiuliao.backend.Post
import com.veldalin.jiuliao.backend.ReportHandlers
import com.veldalin.jiuliao.common.base.dialog.BottomActionDialog
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.ui.video.VideoActivity2
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.PADynamicListAdapter
import com.veldalin.jiuliao.core.ui.main.dynamic_square.DynamicSquareFragment
import com.veldalin.jiuliao.core.ui.main.dynamic_square.DynamicTabFragment
import com.veldalin.jiuliao.core.ui.main.dynamic_square.PADynamicSquareFragment
import com.veldalin.jiuliao.core.ui.message.fragment.SendGiftFragment
import com.veldalin.jiuliao.core.ui.publish.PublishStateActivity
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.report.ReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import java.io.File

/**
 * The square tab as the main page hosts it (DynamicSquareFragment; PA: PADynamicSquareFragment):
 * the posts of the backend, liking one, deleting my own, reporting another's
 * (/app/activity/ReportActivity, filed on the post), greeting a poster (too few beans refused),
 * a gift to a poster, a video post published from the square playing its video, a three-picture
 * post's pictures side by side, no official badge on an ordinary post in a row that showed an
 * official one; the PA form's tabs.
 */
@RunWith(RobolectricTestRunner::class)
class SquareTest {

    /**
     * A getter, so every use looks the user up again and sees the store's current beans; the !!
     * fails the test if that mobile is not in the store.
     */
    private val me get() = BackendStandIn.store.userByMobile("13800000001")!!

    @Before
    fun setUp() {
        StartFlow.prepare()
        StartFlow.signIn()
        // 推荐 puts the most liked first: each case starts with none liked
        BackendStandIn.store.posts.forEach { it.praises.clear() }
    }

    /** The posts that a case added go, and the screens it opened close. */
    @After
    fun tearDown() {
        // The range covers the posts that twoPostersAreGreeted derives (10002 - 9098 = 904 and
        // 10004 - 9098 = 906), the three-picture post 904, and the official and ordinary posts 905
        // and 906. The published video post has no fixed id, so it is matched by its content.
        BackendStandIn.store.posts.removeAll { it.postId in 904L..906L || it.content == "骑行视频" }
        StartFlow.destroyLaunched()
    }

    @Test
    fun theSquareListsThePosts() {
        val square = open()
        // containsAll checks only that the tab title, the seeded post and "山川" are visible, not
        // their order.
        StartFlow.waitUntil("the posts") { row(square, "周末有人一起骑行吗") != null }
        val texts = StartFlow.visibleTexts(square.requireView())
        assertTrue(texts.containsAll(listOf("推荐", "周末有人一起骑行吗", "山川")))
    }

    @Test
    fun aPostIsLiked() {
        // first throws if the seeded store has no post 2.
        val post = BackendStandIn.store.posts.first { it.postId == 2L }
        post.praises.clear()
        val square = open()
        StartFlow.waitUntil("the post") { row(square, post.content) != null }
        // With no praises the counter reads "赞" rather than "0". After one tap it reads "1", and
        // the store's praise set holds only the signed-in user.
        assertEquals("赞", likes(square, post.content))
        StartFlow.tap(row(square, post.content)!!.findViewById(R.id.tv_follow_num))
        StartFlow.waitUntil("the like") { likes(square, post.content) == "1" }
        assertEquals(setOf(me.userId), post.praises)
    }

    @Test
    fun myPostIsDeleted() {
        // Owned by the signed-in user, so a long click offers only "删除". Confirming must remove
        // both the row and the store entry.
        val mine = Post().apply {
            postId = 901
            userId = me.userId
            content = "这条动态要删掉"
            createTime = System.currentTimeMillis()
        }
        BackendStandIn.store.posts.add(mine)
        val square = open()
        StartFlow.waitUntil("my post") { row(square, mine.content) != null }
        row(square, mine.content)!!.performLongClick()
        // The action sheet lives in the first DynamicTabFragment's child fragment manager, not in
        // the square's, so the lookup goes one level down.
        val tab = square.childFragmentManager.fragments.filterIsInstance<DynamicTabFragment>().first()
        // The wait is on the view, not only the fragment, because the fragment can be found before
        // its view is created.
        StartFlow.waitUntil("the actions") { tab.childFragmentManager.findFragmentByTag("BottomActionDialog")?.view != null }
        val actions = (tab.childFragmentManager.findFragmentByTag("BottomActionDialog") as BottomActionDialog)
            .requireView().findViewById<LinearLayout>(R.id.ll_bottom_actions)
        assertEquals(listOf("删除"), StartFlow.visibleTexts(actions))
        StartFlow.tap(actions.getChildAt(0))
        // The delete needs a second tap on the confirm dialog's tv_alert_ok before anything is
        // removed.
        StartFlow.waitUntil("the confirm") { ShadowDialog.getLatestDialog()?.isShowing == true }
        StartFlow.tap(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_alert_ok))
        StartFlow.waitUntil("the post gone") { row(square, mine.content) == null }
        assertFalse(BackendStandIn.store.posts.any { it.postId == 901L })
    }

    @Test
    fun anotherOnesPostIsReported() {
        // Cleared so that single() below sees only the report this case files.
        ReportHandlers.reports.clear()
        val post = BackendStandIn.store.posts.first { it.postId == 2L }
        val square = open()
        StartFlow.waitUntil("the post") { row(square, post.content) != null }
        row(square, post.content)!!.performLongClick()
        val tab = square.childFragmentManager.fragments.filterIsInstance<DynamicTabFragment>().first()
        StartFlow.waitUntil("the actions") { tab.childFragmentManager.findFragmentByTag("BottomActionDialog")?.view != null }
        val actions = tab.childFragmentManager.findFragmentByTag("BottomActionDialog")!!.requireView().findViewById<LinearLayout>(R.id.ll_bottom_actions)
        assertEquals(listOf("举报"), StartFlow.visibleTexts(actions))
        StartFlow.tap(actions.getChildAt(0))
        val report = StartFlow.follow(ReportActivity::class.java)
        // When the report comes from a post, the chat evidence section stays hidden.
        assertEquals(View.GONE, report.findViewById<View>(R.id.ll_chat_evidence).visibility)
        val types = report.findViewById<RadioGroup>(R.id.rg_report_type)
        // Picks the report type by its label among rg_report_type's children; first throws if no
        // child reads "虚假资料".
        StartFlow.tap((0 until types.childCount).map { types.getChildAt(it) }.first { (it as TextView).text == "虚假资料" })
        report.findViewById<EditText>(R.id.et_reason).setText("盗用别人的照片")
        StartFlow.tap(report.findViewById(R.id.btn_submit))
        // Submitting finishes ReportActivity once the report is filed, so isFinishing marks
        // completion.
        StartFlow.waitUntil("the report filed") { report.isFinishing }
        val filed = ReportHandlers.reports.single()
        // The report names the reporter as creator, the poster as target, the post id as
        // programId, and the picked label as its type.
        assertEquals(listOf(me.userId, post.userId, post.postId, "虚假资料"), listOf(filed.creatorId, filed.targetId, filed.programId, filed.reportType))
        StartFlow.destroyLaunched()
    }

    @Test
    fun theLikesSheetListsWhoLikedMyPost() {
        // Post 903 is pre-liked by 10002 and 10004. On one's own post, tapping the counter opens
        // the likes sheet instead of adding a like.
        val mine = Post().apply {
            postId = 903
            userId = me.userId
            content = "看看谁赞了我"
            createTime = System.currentTimeMillis()
            praises.addAll(listOf(10002L, 10004L))
        }
        BackendStandIn.store.posts.add(mine)
        val square = open()
        StartFlow.waitUntil("my post") { row(square, mine.content) != null }
        StartFlow.tap(row(square, mine.content)!!.findViewById(R.id.tv_follow_num))
        val fm = square.requireActivity().supportFragmentManager
        // The sheet fills asynchronously, so the wait is for a liker's name rather than the
        // fragment alone.
        StartFlow.waitUntil("the likes") {
            fm.findFragmentByTag("DynamicZanListDialogFragment")?.view?.let { "小鹿" in StartFlow.visibleTexts(it) } == true
        }
        val sheet = fm.findFragmentByTag("DynamicZanListDialogFragment")!!.requireView()
        // The filter keeps only the two names, so the check covers their order and nothing else on
        // the sheet; tv_zan counts both likes.
        assertEquals(listOf("青柠", "小鹿"), StartFlow.visibleTexts(sheet).filter { it == "青柠" || it == "小鹿" })
        assertEquals("赞 2", sheet.findViewById<TextView>(R.id.tv_zan).text.toString())
    }

    @Test
    fun twoPostersAreGreeted() {
        // Connects to the IM so that sentTexts can read the greeting back.
        MessageFlow.signInAndConnect()
        val store = BackendStandIn.store
        // postIds become 904 and 906. Subtracting the user id from the time makes 10002's post 2
        // ms newer than 10004's.
        val posters = listOf(10002L, 10004L).map { id ->
            Post().apply { postId = id - 9098; userId = id; content = "${store.user(id).nickname}的动态"; createTime = System.currentTimeMillis() - id }
        }
        store.posts.addAll(posters)
        // Drops earlier chat-ups by the signed-in user, so each pair seen at the wait below comes
        // from this tap.
        store.chatUps.removeAll { it.first == me.userId }
        val square = open()
        StartFlow.waitUntil("the posts") { row(square, posters[0].content) != null }
        for (post in posters) {
            // a row fills the screen: the list is scrolled to each post
            val list = find(square.requireView())!!
            val adapter = list.adapter as PADynamicListAdapter
            // The adapter's header rows shift every item, so the position is the header count plus
            // the post's index in data.
            list.scrollToPosition(adapter.headerLayoutCount + adapter.data.indexOfFirst { it.postId == post.postId })
            StartFlow.waitUntil("its row") { row(square, post.content) != null }
            StartFlow.tap(row(square, post.content)!!.findViewById(R.id.iv_hello))
            StartFlow.waitUntil("the chat-up") { (me.userId to post.userId) in store.chatUps }
            // A greeting must both record the chat-up in the store and send "你好呀" over the IM.
            StartFlow.waitUntil("the accost message") { sentTexts(post.userId).contains("你好呀") }
        }
    }

    @Test
    fun aThreePicturePostShowsItsPicturesSideBySide() {
        // Three pictures by user 10003; the id 904 is removed again in tearDown.
        val post = Post().apply { postId = 904; userId = 10003; content = "三张晚霞"; createTime = System.currentTimeMillis(); pics.addAll(listOf("p/s1.png", "p/s2.png", "p/s3.png")) }
        BackendStandIn.store.posts.add(post)
        val square = open()
        // Waits on the adapter's data rather than on a row, because the post may be loaded but not
        // yet on screen.
        StartFlow.waitUntil("the post") { (find(square.requireView())?.adapter as? PADynamicListAdapter)?.data?.any { it.postId == post.postId } == true }
        val list = find(square.requireView())!!
        list.scrollToPosition((list.adapter as PADynamicListAdapter).let { it.headerLayoutCount + it.data.indexOfFirst { p -> p.postId == post.postId } })
        StartFlow.waitUntil("its grid") { row(square, post.content)?.findViewById<RecyclerView>(R.id.rv_photos)?.childCount == 3 }
        val grid = row(square, post.content)!!.findViewById<RecyclerView>(R.id.rv_photos)
        val cells = (0 until 3).map { grid.getChildAt(it).findViewById<View>(R.id.sdv_photo) }
        // three across the row, each about a third of it wide and tall enough to see
        assertTrue(cells.all { it.width > list.width / 4 && it.height > list.width / 5 })
        // A single distinct top among the cells' parents means all three sit on one line.
        assertEquals(1, cells.map { (it.parent as View).top }.distinct().size)
    }

    @Test
    fun greetingWithTooFewBeansIsRefused() {
        // Removing any earlier chat-up to 10003 lets the final check show that this attempt
        // recorded none.
        BackendStandIn.store.chatUps.remove(me.userId to 10003L)
        val beans = me.beans
        me.beans = 0
        try {
            val square = open()
            StartFlow.waitUntil("the post") { row(square, "周末有人一起骑行吗") != null }
            StartFlow.tap(row(square, "周末有人一起骑行吗")!!.findViewById(R.id.iv_hello))
            // Either the recharge route is recorded as unreachable or the dialog is attached;
            // either one counts as the offer.
            StartFlow.waitUntil("the recharge offer") {
                "/core/fragment/RechargeFastDialogFragment" in StartFlow.lostRoutes ||
                    square.requireActivity().supportFragmentManager.findFragmentByTag("RechargeFastDialogFragment") != null
            }
            // A refused greeting records no chat-up.
            assertFalse((me.userId to 10003L) in BackendStandIn.store.chatUps)
        } finally {
            me.beans = beans
        }
    }

    @Test
    fun aGiftIsSentFromAPost() {
        MessageFlow.signInAndConnect()
        val before = me.beans
        // The count of gift 1 that 10003 had received before the tap, 0 if none.
        val received = BackendStandIn.store.giftsReceived[10003L]?.get(1) ?: 0
        val square = open()
        StartFlow.waitUntil("the post") { row(square, "周末有人一起骑行吗") != null }
        StartFlow.tap(row(square, "周末有人一起骑行吗")!!.findViewById(R.id.tv_send_gift))
        val fm = square.requireActivity().supportFragmentManager
        StartFlow.waitUntil("the gift panel for 山川") {
            (fm.findFragmentByTag("SendGiftFragment") as? SendGiftFragment)?.view?.let { StartFlow.visibleTexts(it).containsAll(listOf("山川", "玫瑰")) } == true
        }
        val panel = fm.findFragmentByTag("SendGiftFragment")!!.requireView()
        MessageFlow.pickGift(panel, "玫瑰")
        StartFlow.tap(panel.findViewById(R.id.sendActionBtn))
        // The server count must rise by exactly one.
        StartFlow.waitUntil("the gift on the server") { BackendStandIn.store.giftsReceived[10003L]?.get(1) == received + 1 }
        // The case expects the gift to cost 10 beans.
        assertEquals(before - 10, me.beans)
        StartFlow.waitUntil("the confirmation") { ShadowToast.getTextOfLatestToast() == "赠送成功" }
    }

    @Test
    fun aPublishedVideoPostPlaysItsVideo() {
        val app = RuntimeEnvironment.getApplication()
        // Storage write permission is granted before the publish screen is opened.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the clip to pick, and its first frame as the device's MediaMetadataRetriever gives it (the shadow answers getFrameAtTime() from time 1)
        val clip = File(app.cacheDir, "ride.mp4").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        // The frame is registered under the clip's path at time 1, so the retriever returns it for
        // that file.
        ShadowMediaMetadataRetriever.addFrame(clip.path, 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888))
        StartFlow.tap(open().requireView().findViewById(R.id.publish_dynamic))
        val publish = StartFlow.follow(PublishStateActivity::class.java)
        // the add tile, then 视频 on the type sheet; the picker answers with the clip, as PictureSelector hands its result back
        StartFlow.tap(publish.findViewById<RecyclerView>(R.id.addPicListView).getChildAt(0))
        StartFlow.waitUntil("the type sheet") { publish.supportFragmentManager.findFragmentByTag("ChoosePublishTypeFragment")?.view != null }
        StartFlow.tap(publish.supportFragmentManager.findFragmentByTag("ChoosePublishTypeFragment")!!.requireView().findViewById(R.id.view_first))
        var picker: ShadowActivity.IntentForResult? = null
        // nextStartedActivityForResult removes the intent it returns, so the elvis keeps the first
        // one found instead of losing it to a later poll.
        StartFlow.waitUntil("the video picker") { picker = picker ?: shadowOf(publish).nextStartedActivityForResult; picker != null }
        // The clip's path and a video mime type are returned to the publish screen as the picker's
        // OK result.
        shadowOf(publish).receiveResult(picker!!.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = clip.path; mimeType = "video/mp4" })))
        publish.findViewById<EditText>(R.id.input_text).setText("骑行视频")
        StartFlow.tap(publish.findViewById<TextView>(R.id.tv_publish))
        StartFlow.waitUntil("the post published") { publish.isFinishing }
        val post = BackendStandIn.store.posts.single { it.content == "骑行视频" }
        // The stored object under the post's videoUrl must hold exactly the clip's bytes, and a
        // cover must also be stored.
        assertEquals(clip.readBytes().toList(), ObjectStorage.objects[post.videoUrl]!!.bytes.toList())
        assertTrue(post.videoCover in ObjectStorage.objects)

        val square = open()
        StartFlow.waitUntil("the video post") { row(square, "骑行视频") != null }
        val frame = row(square, "骑行视频")!!.findViewById<View>(R.id.fl_video)
        // The frame must have real height, and the cover must match it.
        assertTrue("the cover fills the video's frame", frame.findViewById<View>(R.id.anchorPicture).height == frame.height && frame.height > 1)
        StartFlow.tap(frame)
        // VideoActivity2 is started from the square's activity, so that activity is the one
        // followed.
        val video = StartFlow.follow(VideoActivity2::class.java, square.requireActivity())
        // The player's URI is the post's videoUrl as passed through StringHelper.getOssVideoUrl.
        assertEquals(StringHelper.getOssVideoUrl(post.videoUrl), shadowOf(video.findViewById<VideoView>(R.id.video_view)).videoURIString)
    }

    @Test
    fun anOrdinaryPostInTheRowOfAnOfficialOneShowsNoOfficialBadge() {
        val store = BackendStandIn.store
        // userType "Manager" makes 10004's posts show the badge; finally resets it to "".
        store.user(10004).userType = "Manager"
        try {
            val official = Post().apply { postId = 905; userId = 10004; content = "官方公告"; createTime = System.currentTimeMillis() }
            store.posts.add(official)
            val square = open()
            StartFlow.waitUntil("the official post") { row(square, official.content) != null }
            val officialRow = row(square, official.content)!!
            assertEquals(View.VISIBLE, officialRow.findViewById<View>(R.id.iv_user_type).visibility)
            // a newer post by an ordinary user; the square tab tapped again refreshes the list, which now leads with it
            val ordinary = Post().apply { postId = 906; userId = 10002; content = "普通动态"; createTime = System.currentTimeMillis() + 1 }
            store.posts.add(ordinary)
            square.scrollToTop()
            StartFlow.waitUntil("the ordinary post") { row(square, ordinary.content) != null }
            val ordinaryRow = row(square, ordinary.content)!!
            // The newer post is bound into the same recycled row view, so the badge state left
            // over from the official post must be cleared on rebind.
            assertSame(officialRow, ordinaryRow)
            val badge = ordinaryRow.findViewById<ImageView>(R.id.iv_user_type)
            // Passes if the badge is hidden or has no drawable.
            assertTrue("no official badge", badge.visibility != View.VISIBLE || badge.drawable == null)
        } finally {
            store.user(10004).userType = ""
        }
    }

    /** The texts that the signed-in user sent to [userId] through the IM. */
    private fun sentTexts(userId: Long): List<String> {
        // Filled by the callback. If the call errors, the empty list is returned.
        var sent = emptyList<String>()
        // Asks for up to 10 messages of the private conversation with that user.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, userId.toString(), -1, 10,
            object : RongIMClient.ResultCallback<List<Message>>() {
                // Keeps only messages sent by the signed-in user that are text messages, and takes
                // their text.
                override fun onSuccess(t: List<Message>) { sent = t.filter { it.senderUserId == me.userId.toString() }.mapNotNull { (it.content as? TextMessage)?.content } }
                override fun onError(errorCode: RongIMClient.ErrorCode) {}
            })
        // Running the main looper delivers the callback before the method returns.
        shadowOf(Looper.getMainLooper()).idle()
        return sent
    }

    @Test
    fun paSquareListsThePostsAndSwitchesToTheLatest() {
        // The newest post by createTime; !! requires a non-empty store.
        val newest = BackendStandIn.store.posts.maxByOrNull { it.createTime }!!.content
        // an older post, liked the most, leads 推荐
        val liked = BackendStandIn.store.posts.first { it.content != newest }.apply { praises += 10002L }
        // A plain FragmentActivity hosts the PA fragment, and commitNow attaches it at once.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val square = PADynamicSquareFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, square).commitNow()
        StartFlow.waitUntil("the posts") { row(square, liked.content) != null }
        assertEquals(liked.content, firstPost(square.getFragment(0)!!.requireView()))
        val titles = square.requireView().findViewById<android.view.ViewGroup>(R.id.magic_indicator)
        assertEquals(listOf("推荐", "最新"), StartFlow.visibleTexts(titles))
        // The tab is tapped through the indicator's touchable title views.
        StartFlow.tap(titles.touchables.first { (it as? TextView)?.text == "最新" })
        StartFlow.waitUntil("the latest posts") {
            square.getFragment(1)?.view?.let { newest in StartFlow.visibleTexts(it) } == true
        }
        assertEquals(newest, firstPost(square.getFragment(1)!!.requireView()))
    }

    /** The content of the first post that [page] lists. */
    private fun firstPost(page: View): String? = find(page)?.let { list ->
        (0 until list.childCount).firstNotNullOfOrNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_dyc_content)?.text?.toString() }
    }

    /**
     * Each call builds a new activity, so every open starts from a fresh screen.
     */
    private fun open(): DynamicSquareFragment {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() because AppCompat views need an AppCompat theme when the
        // activity is created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        val square = DynamicSquareFragment.newInstance()
        // commitNow attaches synchronously, so the fragment's view exists when this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, square).commitNow()
        return square
    }

    /** The row of the post that reads [content], on the page shown. */
    private fun row(square: Fragment, content: String): View? {
        // Searches only under view_pager and returns null until the view and the list exist.
        val list = square.view?.findViewById<View>(R.id.view_pager)?.let { find(it) } ?: return null
        // Only attached children are scanned, so a post scrolled off screen yields null.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_dyc_content)?.text?.toString() == content }
    }

    /**
     * Depth-first and lazy: the sequence stops at the first rv_dynamic found.
     */
    private fun find(v: View): RecyclerView? = when {
        v.id == R.id.rv_dynamic -> v as RecyclerView
        v is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /**
     * The like counter's text, or null when the row is not shown.
     */
    private fun likes(square: DynamicSquareFragment, content: String): String? =
        row(square, content)?.findViewById<TextView>(R.id.tv_follow_num)?.text?.toString()
}
