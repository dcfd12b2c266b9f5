/*
 * Checks the call-record page of the messages tab. It connects IM through MessageFlow, has
 * CallHandlers place a missed voice call from 山川 (10003), and hosts MessageParentFragment in a
 * bare FragmentActivity. The test opens the call tab and waits for the record's texts. It then
 * long-presses the row, taps "删除通话" in the BottomActionDialog, and checks both the screen and
 * BackendStandIn.store.deletedCallLogs.
 */
package com.veldalin.jiuliao.message

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.CallHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.fragment.MessageParentFragment
import com.veldalin.jiuliao.start.StartFlow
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
 * Call records, the messages tab's second page: a call shows with its type, and a long press
 * deletes it.
 */
@RunWith(RobolectricTestRunner::class)
class CallRecordsTest {

    @Before
    fun setUp() {
        // CommonInit.app is pointed at the Robolectric application before each test.
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    private fun screen(activity: FragmentActivity) = StartFlow.visibleTexts(activity.window.decorView)

    @Test
    fun callShowsAndLongPressDeletesIt() {
        val session = MessageFlow.signInAndConnect()
        // Server side: 山川 (10003) called me and I didn't answer.
        CallHandlers.place(10003L, session.userId, "Voice")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment at once into the content view, so its views exist for the
        // tap below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MessageParentFragment.newInstance()).commitNow()
        // Advances the main looper's clock by one second, running work posted with delays up to
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        StartFlow.tap(activity.findViewById(R.id.tv_tab_call))
        StartFlow.waitUntil("the call record") { screen(activity).containsAll(listOf("山川", "语音通话 未接通")) }

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The row at index 0 is the record just placed; a long press opens its actions.
        list.getChildAt(0).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The action dialog sits two child-manager levels below the activity's fragments, under
        // the tag "BottomActionDialog".
        val dialog = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .flatMap { it.childFragmentManager.fragments }.first { it.tag == "BottomActionDialog" }
        val delete = findText(dialog.requireView(), "删除通话")
        // The matching text view may have no click listener of its own, so the tap goes to the
        // nearest view, itself or an ancestor, that has one; first throws if none does.
        StartFlow.tap(generateSequence(delete) { it.parent as? View }.first { it.hasOnClickListeners() })
        StartFlow.waitUntil("the record to go") { !screen(activity).contains("语音通话 未接通") }
        assertTrue((session.userId to 10003L) in BackendStandIn.store.deletedCallLogs)
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals text. A
     * subtree with no match throws, runCatching swallows that so the next child is tried, and a
     * return inside it ends the search. With nothing found it throws NoSuchElementException.
     */
    private fun findText(root: View, text: String): View {
        if (root is TextView && root.text.toString() == text) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) {
            runCatching { return findText(root.getChildAt(i), text) }
        }
        throw NoSuchElementException(text)
    }
}
