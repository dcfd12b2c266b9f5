/*
 * Tests the messages tab in two hosts: MessageParentFragment added straight into a bare
 * FragmentActivity by openTab, and the PA main page launched by openPaTab with its messages tab
 * tapped. In most tests the state is seeded first, through MessageFlow, DynamicHandlers or
 * RongIMClient.deliverIncomingMessage, and the tab is opened afterwards. paTabListsAReceivedText
 * instead receives while the tab is showing. Rows are found by an exact title match and walked up
 * to the RecyclerView's direct child, so a tap lands on the whole row. The app flavour is PUAI
 * only while the PA page is launched, and the ordered-dialog queue is released after every test.
 */
package com.veldalin.jiuliao.message

import android.os.Looper
import android.view.View
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.DynamicHandlers
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.PAMessageParentFragment
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import com.veldalin.jiuliao.core.ui.message.activity.SysMsgActivity
import com.veldalin.jiuliao.core.ui.message.fragment.MessageParentFragment
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.main.A1PAMainActivity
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
import java.time.Duration

/**
 * The messages tab as the main screen holds it (MessageParentFragment): the conversation list
 * over the IM stand-in with its unread count (also for private texts sent before one signs in, whose
 * row opens the chat), the chat-up switch, the 点赞 and 评论 notice rows, kept while one is signed out (a
 * tap opens nothing); the PA main page's messages tab (PAMessageParentFragment, A1PAMessageFragment)
 * with its friend-notice row.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesTabTest {

    @Before
    fun setUp() {
        // Set before each test, because the fragments and activities read the application through
        // CommonInit.
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    private fun openTab(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, and idling the main looper then runs the work
        // it posted, so openTab returns with the first load under way.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MessageParentFragment.newInstance()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The PA main page is not destroyed: its queue of ordered dialogs is released as its onDestroy would. */
    @After
    fun releaseDialogQueue() = OrderDialogManager.release()

    /** Signed in, the PA main page (the PA form of the main route, by Intent) on its messages tab. */
    private fun openPaTab(beforeLaunch: () -> Unit = {}): A1PAMainActivity {
        // Signs in before beforeLaunch runs, so server-side seeding happens with the session in
        // place and before the page loads anything.
        MessageFlow.signInAndConnect()
        beforeLaunch()
        // The PA main page is the PUAI form, so the flavour must be set before launch.
        CommonInit.appFlavor = AppPackageType.PUAI
        try {
            val activity = StartFlow.launch(A1PAMainActivity::class.java)
            // view_message comes from the app module's R, not the core R used for the other ids.
            StartFlow.tap(activity.findViewById(com.veldalin.jiuliao.R.id.view_message))
            StartFlow.waitUntil("the messages tab") {
                // Waits until the PA messages fragment is visible, not merely added, so its list
                // is on screen.
                activity.supportFragmentManager.fragments.any { it is PAMessageParentFragment && it.isVisible }
            }
            return activity
        } finally {
            // Restored in finally, so BENAI is back even when the launch or the wait throws.
            CommonInit.appFlavor = AppPackageType.BENAI
        }
    }

    private fun screen(activity: FragmentActivity) = StartFlow.visibleTexts(activity.window.decorView)

    @Test
    fun receivedTextShowsInTheListWithItsUnreadCount() {
        MessageFlow.signInAndConnect()
        MessageFlow.receiveText(10003L, "山川", "在吗")
        val activity = openTab()
        // "1" is the unread badge of the single received text.
        StartFlow.waitUntil("the conversation") { screen(activity).containsAll(listOf("山川", "在吗", "1")) }
    }

    @Test
    fun privateTextsReachTheOtherUserWhenTheySignIn() {
        val texts = listOf("明早八点断桥见", "别忘了带伞，会下雨")
        // 青柠 (10002) writes to 小鹿 (10004), who is not signed in here
        MessageFlow.signInAndConnect("13800000002")
        val chat = MessageFlow.openPrivateChat(10004L, "小鹿")
        texts.forEach { MessageFlow.sendText(chat, it) }
        StartFlow.waitUntil("the sent texts") { screen(chat).containsAll(texts) }
        // Closes the sender's chat before the receiver signs in on the same process.
        StartFlow.destroyLaunched()
        MessageFlow.signInAndConnect("13800000004")
        val activity = openTab()
        StartFlow.waitUntil("the conversation") { "青柠" in screen(activity) }
        // The row previews the later text and counts both as unread.
        assertTrue(StartFlow.visibleTexts(row(activity, "青柠")).containsAll(listOf(texts[1], "2")))
        StartFlow.tap(row(activity, "青柠"))
        val privateChat = StartFlow.follow(PrivateConversationActivity::class.java, activity)
        StartFlow.waitUntil("the received texts") { screen(privateChat).containsAll(texts) }
        // Keeps only the rows that show one of the two texts, skipping any other rows in the list.
        val rows = privateChat.findViewById<RecyclerView>(R.id.rv_message).children.filter { StartFlow.visibleTexts(it).any { t -> t in texts } }
        // Rows without iv_send_fail are laid out as received, so both texts arrive once each on
        // the receiver's side and none as the receiver's own.
        assertTrue(rows.count() == 2 && rows.all { it.findViewById<View>(R.id.iv_send_fail) == null })
    }

    @Test
    fun likeAndCommentNoticesShowAndATapOpensNothing() {
        // Server side, while 晚风 (10001) is signed out: two users like her post, one comments on it; her own like tells no one.
        MessageFlow.signInAndConnect("13800000002")
        val store = BackendStandIn.store
        // Likes are cleared first so the count starts at zero; the post lives in the shared store,
        // hence it is cleared again at the end.
        val post = store.posts.first { it.userId == 10001L }.apply { praises.clear() }
        DynamicHandlers.praise(store, store.user(10002), post)
        DynamicHandlers.praise(store, store.user(10004), post)
        DynamicHandlers.comment(store, store.user(10003), post, "真好看")
        // Her own like must add nothing: the badge below expects 2, from the two other users.
        DynamicHandlers.praise(store, store.user(10001), post)
        // With no mobile given, the sign-in is as 10001, the post's owner.
        MessageFlow.signInAndConnect()
        val activity = openTab()
        // "小鹿 给你点赞" is the latest like and "山川： 真好看" the comment, each shown as the preview of its
        // notice row.
        StartFlow.waitUntil("the notice rows") { screen(activity).containsAll(listOf("点赞", "小鹿 给你点赞", "评论", "山川： 真好看")) }
        assertTrue("2" in StartFlow.visibleTexts(row(activity, "点赞")))
        for (title in listOf("点赞", "评论")) {
            StartFlow.tap(row(activity, title))
            shadowOf(Looper.getMainLooper()).idle()
            // Idling first lets a click handler run; a null next Intent means the tap started no
            // screen.
            assertNull(shadowOf(activity).nextStartedActivity)
        }
        // Restores the shared post so other tests see it without these likes.
        post.praises.clear()
    }

    /** The conversation row whose title is [title]. */
    private fun row(activity: FragmentActivity, title: String): View {
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the title without regard to
        // case, so this can also pick up "小鹿 给你点赞" for the title 点赞.
        val views = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }
        // Hence the exact-text filter; then it climbs parents until the view whose parent is the
        // RecyclerView, i.e. the row itself. The cast fails if the first exact match is not a
        // TextView.
        return generateSequence(views.first { (it as android.widget.TextView).text == title }) { it.parent as? View }.first { it.parent is RecyclerView }
    }

    @Test
    fun chatUpSwitchIsSavedOnTheServer() {
        val session = MessageFlow.signInAndConnect()
        val activity = openTab()
        // The switch starts open for a new session.
        StartFlow.waitUntil("the chat-up status") { screen(activity).contains("搭讪：已开启") }
        // Runs a second of main-thread time before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        StartFlow.tap(activity.findViewById(R.id.tv_chat_up_status))
        StartFlow.waitUntil("the switch") { screen(activity).contains("搭讪：已关闭") }
        // The server keeps the switch per userId as the string "Close".
        assertEquals("Close", BackendStandIn.store.chatUpStatus[session.userId])
    }

    @Test
    fun paTabListsAReceivedText() {
        val activity = openPaTab()
        // Received after the tab is already shown, so the list must update live rather than on its
        // first load.
        MessageFlow.receiveText(10004L, "小鹿", "晚上好呀")
        StartFlow.waitUntil("the conversation") { screen(activity).containsAll(listOf("小鹿", "晚上好呀", "1")) }
    }

    @Test
    fun friendNoticeRowOpensTheFriendNotices() {
        val activity = openPaTab {
            // Server side: a friend notice through IM, from friendNoticeSender.
            val content = TextMessage.obtain("""{"context":{"friendHeadPic":"","friendNickname":"山川","subTitle":"新的鹊友","body":"山川 关注了你"}}""")
            val message = Message.obtain("friendNoticeSender", Conversation.ConversationType.PRIVATE, content)
            // senderUserId is set apart from the target id, since the tab sorts notices by sender.
            message.senderUserId = "friendNoticeSender"
            RongIMClient.deliverIncomingMessage(message)
        }
        StartFlow.waitUntil("the friend-notice row") { screen(activity).contains("鹊友通知") }
        // Here the first match is taken without the exact-text filter that row() applies.
        val title = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "鹊友通知", View.FIND_VIEWS_WITH_TEXT) }.first()
        // Climbs to the row, as row() does, so the tap hits the list item.
        StartFlow.tap(generateSequence(title) { it.parent as? View }.first { it.parent is RecyclerView })
        val notices = StartFlow.follow(SysMsgActivity::class.java, activity)
        // The notice screen titles it 好友通知 and shows the subtitle and body from the pushed JSON.
        StartFlow.waitUntil("the friend notice") { screen(notices).containsAll(listOf("好友通知", "新的鹊友", "山川 关注了你")) }
    }
}
