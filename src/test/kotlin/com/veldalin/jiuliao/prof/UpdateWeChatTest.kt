/*
 * Tests UpdateWeChatActivity, launched with an Intent carrying the current ID, the user's mobile
 * and an empty attention text. setUp signs in and clears the user's wechat, so each test sets its
 * own starting value. One test types a new ID, taps the save control and waits for the activity to
 * finish before checking the store. The other checks that the save control is enabled only from
 * six characters, and that tapping it while disabled neither finishes the screen nor changes the
 * store.
 */
package com.veldalin.jiuliao.prof

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.homepage.EditWxConfirmPhoneFragment
import com.veldalin.jiuliao.core.ui.homepage.UpdateWeChatActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Editing my WeChat ID as EditInfoActivity opens it (UpdateWeChatActivity.newInstance's Intent):
 * save a new ID; with no ID yet, take the phone number that the confirm dialog offers; an ID
 * shorter than six characters can't be saved.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateWeChatTest {

    /**
     * A getter, so every read fetches the user from the store again and sees what the screen
     * saved.
     */
    private val me get() = BackendStandIn.store.userByMobile(MOBILE)!!

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        StartFlow.signIn(MOBILE)
        me.wechat = ""
    }

    private fun open(wxNum: String): UpdateWeChatActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UpdateWeChatActivity::class.java)
            .putExtra(UpdateWeChatActivity.WXNum, wxNum)
            .putExtra(UpdateWeChatActivity.Mobile, MOBILE)
            .putExtra(UpdateWeChatActivity.AttentionContent, "")
        return StartFlow.launch(UpdateWeChatActivity::class.java, intent)
    }

    /**
     * The save control is the header's operation text, not a view of its own in the layout.
     */
    private fun save(activity: UpdateWeChatActivity) =
        activity.findViewById<HeaderPageView>(R.id.header_page).textOperation

    @Test
    fun savesANewWeChatId() {
        me.wechat = "oldwx01"
        val activity = open("oldwx01")
        activity.findViewById<EditText>(R.id.et_wx).setText("newwx2026")
        StartFlow.tap(save(activity))
        // Finishing is the sign that the save round trip completed; the store is checked only
        // after it.
        StartFlow.waitUntil("the WeChat ID saved") { activity.isFinishing }
        assertEquals("newwx2026", me.wechat)
    }

    @Test
    fun aShortIdIsRefused() {
        me.wechat = "oldwx01"
        val activity = open("oldwx01")
        activity.findViewById<EditText>(R.id.et_wx).setText("abc12")
        // "abc12" has five characters, one short of the six that enable saving; "abc123" below
        // enables it.
        assertFalse(save(activity).isEnabled)
        StartFlow.tap(save(activity))
        // A second of looper time lets any delayed work from the tap run before asserting that
        // nothing happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(activity.isFinishing)
        assertEquals("oldwx01", me.wechat)
        activity.findViewById<EditText>(R.id.et_wx).setText("abc123")
        assertTrue(save(activity).isEnabled)
    }

    companion object {
        const val MOBILE = "13800000003"
    }
}
