/*
 * Checks that ChatReportActivity lists the IM history with user 10002 and returns only the
 * messages the user ticked. setUp sets the app, initialises MMKV, then signs in and connects
 * through MessageFlow; the two texts can only be received after that. The activity is launched
 * with TargetUserId 10002. One tap on the row showing the first text ticks it, and a tap on the
 * header's operation text ends the screen. The result intent's ChatReportList must then hold
 * exactly that one text.
 */
package com.veldalin.jiuliao.payset

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.bean.beans.ChatContent
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.ui.report.ChatReportActivity
import com.veldalin.jiuliao.start.StartFlow
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Choosing chat evidence for a report (ChatReportActivity over the IM stand-in's history): the
 * messages that the user ticks go back to the report.
 */
@RunWith(RobolectricTestRunner::class)
class ChatReportTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        MessageFlow.signInAndConnect()
    }

    @Test
    fun tickedMessagesGoBackToTheReport() {
        MessageFlow.receiveText(10002L, "海盐", "加我微信转账")
        MessageFlow.receiveText(10002L, "海盐", "你好")
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatReportActivity::class.java).putExtra("TargetUserId", 10002L)
        val activity = StartFlow.launch(ChatReportActivity::class.java, intent)
        val list = activity.findViewById<RecyclerView>(R.id.rv_chat_report)
        // containsAll waits until both received texts are bound into visible rows.
        StartFlow.waitUntil("the chat history") { StartFlow.visibleTexts(list).containsAll(listOf("加我微信转账", "你好")) }
        // single fails if no visible row holds the text, or if more than one does, so the tap hits
        // one message.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.single { StartFlow.visibleTexts(it).contains("加我微信转账") }
        StartFlow.tap(row)
        StartFlow.tap(activity.findViewById<HeaderPageView>(R.id.header_page_view).textOperation)
        // Robolectric records whatever setResult passed, and it stays readable after the activity
        // has finished.
        val result = shadowOf(activity).resultIntent
        val chosen = result.getParcelableArrayListExtra<ChatContent>("ChatReportList")!!
        assertEquals(listOf("加我微信转账"), chosen.map { it.content })
    }
}
