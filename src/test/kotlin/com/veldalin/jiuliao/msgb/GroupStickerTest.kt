/*
 * Drives the family chat screen that MessageFlow opens. Text typed into the input makes the
 * sticker list appear, and a tap on its second row sends that sticker. The test then checks three
 * things: the backend store for family 31 gets the sticker's webp as its last message, the IM
 * history holds a sent CustomMessage of type Expression_Image, and the input is empty again.
 * CommonInit.app must be set before the chat opens. tearDown destroys what StartFlow launched, so
 * no activity carries over into the next test.
 */
package com.veldalin.jiuliao.msgb

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.bean.message.CustomMessage
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.MemeAdapter
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Sticker suggestions in the family chat's input (opened as the app opens it): a typed word shows
 * the stickers that the sticker search finds, and a tap sends one to the family as a picture is sent.
 */
@RunWith(RobolectricTestRunner::class)
class GroupStickerTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    @Test
    fun typedWordShowsStickersAndATapSendsOne() {
        val activity = MessageFlow.openFamilyChat()
        activity.findViewById<EditText>(R.id.et_content).setText("开心")
        val stickers = activity.findViewById<RecyclerView>(R.id.rv_meme)
        // Polls until the list is both shown and has at least one row bound; childCount counts
        // laid-out rows only.
        StartFlow.waitUntil("the stickers") { stickers.isShown && stickers.childCount > 0 }
        // The item is read from the adapter before the tap, at the same position as the child
        // tapped next, so the expected content below comes from that row.
        val sticker = (stickers.adapter as MemeAdapter).getItem(1)
        StartFlow.tap(stickers.getChildAt(1))
        StartFlow.waitUntil("the sticker on the server") {
            // lastOrNull keeps the poll false rather than throwing while the family still has no
            // messages.
            BackendStandIn.store.family(31L).messages.lastOrNull()?.content == sticker.thumb.webp
        }
        StartFlow.waitUntil("the sticker through the IM") { sentToFamily().any { (it.content as? CustomMessage)?.type == "Expression_Image" } }
        // An empty input after sending shows that the typed word was cleared.
        assertEquals("", activity.findViewById<EditText>(R.id.et_content).text.toString())
    }

    /** What the IM holds as sent to family 31. */
    private fun sentToFamily(): List<Message> {
        var sent = emptyList<Message>()
        // The callback only writes into the local var, so the value returned is what onSuccess
        // left after the looper was idled; it stays empty if the callback never ran. At most 10
        // messages are asked for.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.CHATROOM, "31", -1, 10,
            object : RongIMClient.ResultCallback<List<Message>>() {
                // Only messages whose status is SENT count as sent.
                override fun onSuccess(t: List<Message>) { sent = t.filter { it.sentStatus == Message.SentStatus.SENT } }
                override fun onError(errorCode: RongIMClient.ErrorCode) {}
            })
        // Runs the main-looper work queued so far, which is where a posted callback would land
        // before the return.
        shadowOf(Looper.getMainLooper()).idle()
        return sent
    }
}
