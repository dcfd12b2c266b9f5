/*
 * A single Robolectric test of the Follow contacts tab. It signs in and adds a follow record to
 * the server store. It then hosts ContactsFragment in a bare FragmentActivity and waits until 山川
 * is on screen. Finally it taps the chat button in the first row and checks the intent that
 * Robolectric recorded in place of starting the activity.
 */
package com.veldalin.jiuliao.message

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.constant.ContactsTabType
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import com.veldalin.jiuliao.core.ui.message.fragment.ContactsFragment
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Contacts, the list a contacts tab holds (ContactsFragment of one ContactsTabType): the users I
 * follow show, and 私聊 opens the private chat with one.
 */
@RunWith(RobolectricTestRunner::class)
class ContactsTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @Test
    fun followedUserShowsAndOpensPrivateChat() {
        StartFlow.prepare()
        val session = StartFlow.signIn()
        // Server side: I follow 山川 (10003).
        BackendStandIn.store.follows.add(session.userId to 10003L)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ContactsFragment.newInstance(ContactsTabType.Follow)).commitNow()
        StartFlow.waitUntil("the contact") { StartFlow.visibleTexts(activity.window.decorView).contains("山川") }

        // Moves the main looper clock forward one second so that posted, delayed work runs before
        // the row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Row 0 is 山川's, the only user followed in this test.
        val row = activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        StartFlow.tap(row.findViewById(R.id.tv_action_chat))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PrivateConversationActivity::class.java.name, next.component?.className)
        // getLongExtra falls back to 0, so a missing TargetUserId fails the check instead of
        // throwing.
        assertEquals(10003L, next.getLongExtra("TargetUserId", 0))
    }
}
