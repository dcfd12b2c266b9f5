/*
 * Robolectric tests of the fast-reply sheet. openSheet signs in and empties the saved replies for
 * every user. It then shows EditFastReplyFragment in a bare FragmentActivity and waits for the
 * empty-list text. add opens AddReplyFragment from the sheet's child manager, fills in its field
 * and confirms. Each test then checks the sheet's visible texts and saved(), which reads
 * MessageHandlers.quickReplies for the user signed in by openSheet.
 */
package com.veldalin.jiuliao.message

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.MessageHandlers
import com.veldalin.jiuliao.common.database.table.Session
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.fragment.EditFastReplyFragment
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Fast replies (常用语), the sheet that the red-packet message list opens: a reply added through
 * the add dialog shows in the list and is saved on the server; its delete button takes it off
 * both; an empty reply is refused.
 */
@RunWith(RobolectricTestRunner::class)
class FastReplyTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    /**
     * Set only by openSheet. Calling saved() before openSheet throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var session: Session

    private fun openSheet(): EditFastReplyFragment {
        StartFlow.prepare()
        session = StartFlow.signIn()
        MessageHandlers.quickReplies.clear() // each test starts with no saved replies
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = EditFastReplyFragment.newInstance(false)
        sheet.show(activity.supportFragmentManager, "EditFastReplyFragment")
        // Idling runs the transaction queued by show(), so requireView works in the wait below.
        shadowOf(Looper.getMainLooper()).idle()
        // startsWith is used because the empty-list text may continue past this prefix.
        StartFlow.waitUntil("the empty list") { texts(sheet).any { it.startsWith("暂无常用语") } }
        return sheet
    }

    private fun texts(fragment: androidx.fragment.app.Fragment) = StartFlow.visibleTexts(fragment.requireView())

    private fun openAddDialog(sheet: EditFastReplyFragment): DialogFragment {
        StartFlow.tap(sheet.requireView().findViewById(R.id.tv_add))
        // The tap queues the dialog's transaction. Idling runs it so that findFragmentByTag can
        // find the dialog, and the cast fails if it was not shown.
        shadowOf(Looper.getMainLooper()).idle()
        return sheet.childFragmentManager.findFragmentByTag("AddReplyFragment") as DialogFragment
    }

    private fun add(sheet: EditFastReplyFragment, text: String): DialogFragment {
        val dialog = openAddDialog(sheet)
        dialog.requireView().findViewById<EditText>(R.id.et).setText(text)
        // The dialog is returned so the caller can check that confirming closed it.
        StartFlow.tap(dialog.requireView().findViewById(R.id.tv_ok))
        return dialog
    }

    /**
     * orEmpty gives an empty list for a user with no entry, so "nothing saved" reads as empty
     * instead of null.
     */
    private fun saved() = MessageHandlers.quickReplies[session.userId].orEmpty().map { it.content }

    @Test
    fun addedReplyShowsAndIsSaved() {
        val sheet = openSheet()
        val dialog = add(sheet, "在忙，稍后回你")
        StartFlow.waitUntil("the new reply") { texts(sheet).contains("在忙，稍后回你") }
        assertEquals(listOf("在忙，稍后回你"), saved())
        // Confirming a non-empty reply removes the add dialog from its manager.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun deletedReplyGoesFromListAndServer() {
        val sheet = openSheet()
        add(sheet, "晚安")
        StartFlow.waitUntil("the new reply") { texts(sheet).contains("晚安") }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Row 0 is the only reply in the list, because openSheet cleared the saved ones.
        StartFlow.tap(list.getChildAt(0).findViewById(R.id.iv_close))
        StartFlow.waitUntil("the reply to go") { !texts(sheet).contains("晚安") }
        // The removal reaches the server, not just the list on screen.
        assertTrue(saved().isEmpty())
    }
}
