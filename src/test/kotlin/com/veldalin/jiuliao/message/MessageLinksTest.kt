/*
 * Drives the greetings screen and the message-setting screen through their views, then checks both
 * what they show and what LinkTargetHandlers recorded for the signed-in user. Each test passes its
 * own mobile number to the open helpers, and me() looks that user up again so the backend state
 * keyed by its userId can be read. The open helpers block until the first load has arrived, so
 * later taps act on a bound screen. Every later check polls with waitUntil, because the screens
 * answer the taps asynchronously.
 */
package com.veldalin.jiuliao.message

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.AccountHandlers
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.LinkTargetHandlers
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.MessageSettingActivity
import com.veldalin.jiuliao.core.ui.message.activity.UsefulWordActivity
import com.veldalin.jiuliao.prof.LinkTargetFlow
import com.veldalin.jiuliao.prof.LinkTargetFlow.openByBanner
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.start.StartFlow.tap
import com.veldalin.jiuliao.start.StartFlow.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The screens that the AccostWords and MessageSetting touches open (here from a mine-tab banner):
 * greetings added and deleted (an empty one refused); the answer switches and the call prices saved
 * at the backend (a paid price refused before the real-person check).
 */
@RunWith(RobolectricTestRunner::class)
class MessageLinksTest {

    /**
     * Runs after every test and closes what StartFlow launched, so the next test's banner opens a
     * fresh screen.
     */
    @After
    fun tearDown() = StartFlow.destroyLaunched()

    /**
     * The !! makes a test fail at once if BackendStandIn.store has no user with that mobile.
     */
    private fun me(mobile: String) = BackendStandIn.store.userByMobile(mobile)!!

    private fun openWords(mobile: String): UsefulWordActivity {
        val activity = openByBanner(mobile, "AccostWords", UsefulWordActivity::class.java)
        // The adapter is set only once the greeting list has loaded, so the add and delete taps
        // act on a bound list.
        StartFlow.waitUntil("my greetings") { activity.findViewById<RecyclerView>(R.id.recycler_view).adapter != null }
        return activity
    }

    @Test
    fun greetingsAreAddedAndDeleted() {
        val activity = openWords("13900000221")
        // Typed before tv_add is tapped; refusesAnEmptyGreeting taps the same button with the
        // field left untouched.
        activity.findViewById<EditText>(R.id.et_words).setText("你好呀，交个朋友")
        tap(activity.findViewById(R.id.tv_add))
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the greeting shown") { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row shows the label 常用语1 before the greeting itself.
        assertEquals(listOf("常用语1", "你好呀，交个朋友"), StartFlow.visibleTexts(row))
        // Greetings are kept per userId as a map, and only its values are compared, so whatever
        // keys the backend assigns do not matter.
        assertEquals(listOf("你好呀，交个朋友"), LinkTargetHandlers.words[me("13900000221").userId]!!.values.toList())
        // iv_action on the row deletes it; the list empties because this greeting was its only
        // row.
        tap(row.findViewById(R.id.iv_action))
        waitUntil("the greeting deleted") { list.adapter!!.itemCount == 0 }
        // The !! expects the user's map to outlive the delete, left empty rather than removed.
        assertTrue(LinkTargetHandlers.words[me("13900000221").userId]!!.isEmpty())
    }

    @Test
    fun refusesAnEmptyGreeting() {
        val activity = openWords("13900000222")
        tap(activity.findViewById(R.id.tv_add))
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "请输入招呼语" }
        // isNullOrEmpty accepts both no map for this user and an empty one, since a refused add
        // may never create it.
        assertTrue(LinkTargetHandlers.words[me("13900000222").userId].isNullOrEmpty())
    }

    private fun openSettings(mobile: String): MessageSettingActivity {
        val activity = openByBanner(mobile, "MessageSetting", MessageSettingActivity::class.java)
        // The video-answer switch is selected once the saved settings are bound, so the wait
        // relies on video answer starting out on for a new user.
        waitUntil("my settings") { activity.findViewById<View>(R.id.iv_video_answer).isSelected }
        return activity
    }

    private fun text(activity: MessageSettingActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun answerSwitchAndCallPriceAreSaved() {
        val activity = openSettings("13900000223")
        // Marked as a real person before any price is picked, because a paid price is refused
        // without that mark.
        AccountHandlers.realPeople += me("13900000223").userId
        // The waits below poll this object's fields after the taps, so they rely on the backend
        // updating it in place.
        val setting = LinkTargetHandlers.setting(me("13900000223"))
        tap(activity.findViewById(R.id.iv_video_answer))
        waitUntil("video answer off") { !setting.videoAnswer && !activity.findViewById<View>(R.id.iv_video_answer).isSelected }
        // Picker option 2 of the voice fee is expected to save 20 both at the backend and as
        // 20金币/分钟 in tv_voice_fee.
        LinkTargetFlow.pick(activity.findViewById(R.id.ll_voice_fee), 2)
        waitUntil("the voice price") { setting.voiceFee == 20 && text(activity, R.id.tv_voice_fee) == "20金币/分钟" }
    }

    @Test
    fun refusesAPaidPriceBeforeTheRealPersonCheck() {
        val activity = openSettings("13900000224")
        // Option 1 is a paid video price, and this user has no real-person mark.
        LinkTargetFlow.pick(activity.findViewById(R.id.ll_video_fee), 1)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "设置收费需先完成真人认证" }
        // The refusal leaves the backend price at 0 and the label at 0金币/分钟, so nothing was saved
        // on the way to the toast.
        assertEquals(0, LinkTargetHandlers.setting(me("13900000224")).videoFee)
        assertEquals("0金币/分钟", text(activity, R.id.tv_video_fee))
    }
}
