/*
 * Robolectric tests of the sticker row in the private chat's input box. Each test calls open() to
 * sign in, connect IM and open the chat with 山川 (10003), in that order. It then sets text in
 * et_content and checks rv_meme, the server's chat messages and the queries recorded by
 * StickerSearchStandIn. setUp sets CommonInit.app before each test, and tearDown calls
 * StartFlow.destroyLaunched after each one.
 */
package com.veldalin.jiuliao.message

import android.os.Looper
import android.widget.EditText
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import com.veldalin.jiuliao.core.ui.message.adapter.MemeAdapter
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.stickers.StickerSearchStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Sticker suggestions in the private chat's input (opened as the app opens it): a typed word
 * shows the stickers that the sticker search finds, and a tap sends one as a picture is sent;
 * Latin letters or a single character ask nothing.
 */
@RunWith(RobolectricTestRunner::class)
class ChatStickerTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    /**
     * MessageFlow.signInAndConnect must run before openPrivateChat so that the chat opens for a
     * user who is signed in and connected. openPrivateChat's defaults pick 山川 (10003).
     */
    private fun open(): PrivateConversationActivity {
        MessageFlow.signInAndConnect()
        return MessageFlow.openPrivateChat()
    }

    @Test
    fun typedWordShowsStickersAndATapSendsOne() {
        val activity = open()
        activity.findViewById<EditText>(R.id.et_content).setText("开心")
        val stickers = activity.findViewById<RecyclerView>(R.id.rv_meme)
        StartFlow.waitUntil("the stickers") { stickers.isShown && stickers.childCount > 0 }
        // The first item is read before the tap so that its thumb.webp can be matched later
        // against the content of the last message the server stored.
        val sticker = (stickers.adapter as MemeAdapter).getItem(0)
        // The sticker search gives exactly three results for this word.
        assertEquals(3, stickers.adapter!!.itemCount)
        StartFlow.tap(stickers.getChildAt(0))
        StartFlow.waitUntil("the sticker on the server") {
            // lastOrNull gives null while no message is stored yet, so the condition stays false
            // until one arrives.
            BackendStandIn.store.chatMessages.lastOrNull()?.content == sticker.thumb.webp
        }
        val rows = activity.findViewById<RecyclerView>(R.id.rv_message)
        StartFlow.waitUntil("the sent sticker") {
            // A row counts only if its sdv_image is shown and has a controller. Rows without that
            // view give null, which `== true` turns into false.
            rows.children.any { it.findViewById<SimpleDraweeView>(R.id.sdv_image)?.let { image -> image.isShown && image.controller != null } == true }
        }
        // After the send, the input box is cleared and the sticker row is hidden.
        assertEquals("", activity.findViewById<EditText>(R.id.et_content).text.toString())
        assertEquals(false, stickers.isShown)
    }

    @Test
    fun latinOrOneCharacterAsksNothing() {
        val input = open().findViewById<EditText>(R.id.et_content)
        // The list is cleared after open() so that only queries caused by the text set below are
        // counted.
        StickerSearchStandIn.queries.clear()
        input.setText("abc")
        input.setText("开")
        // Idling the main looper lets any work queued for "abc" and "开" run. If either of them had
        // sent a query, it would appear in the list before 晚安's query.
        shadowOf(Looper.getMainLooper()).idle()
        // a later word is asked: the two before it were not
        input.setText("晚安")
        StartFlow.waitUntil("a query") { StickerSearchStandIn.queries.isNotEmpty() }
        assertEquals(listOf("晚安"), StickerSearchStandIn.queries.toList())
    }
}
