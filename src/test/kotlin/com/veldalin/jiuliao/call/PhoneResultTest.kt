/*
 * Drives PhoneResultActivity under Robolectric with a hand-built PhoneCallResultInfo passed as the
 * IntentParamKey.BEAN extra, and taps through the StartFlow helpers. Each test first signs in and
 * places a real call through CallHandlers, so the screen's callId matches a call whose comment
 * field the assertions can read. One test picks the first satisfied tag, submits, and waits for
 * the comment and for the screen to finish. The other submits with nothing picked, then checks the
 * toast, the still-empty comment, and that the screen stays open.
 */
package com.veldalin.jiuliao.call

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.CallHandlers
import com.veldalin.jiuliao.common.bean.beans.PhoneCallResultInfo
import com.veldalin.jiuliao.common.bean.beans.PhoneEvaluateTag
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.call.phone.PhoneResultActivity
import com.veldalin.jiuliao.message.MessageFlow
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
import org.robolectric.shadows.ShadowToast

/**
 * The call result and its rating: the screen that PhoneFinishProcessor opens (the BEAN extra, as
 * the server's VideoRateContent carries it) shows the other side and the tags; the chosen tag
 * reaches the server. Submitting with no tag chosen is refused.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneResultTest {

    @Before
    fun setUp() {
        // Gives the app's shared CommonInit.app the Robolectric application, so code that reads it
        // finds a live context.
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    private fun open(callId: Long): PhoneResultActivity {
        // Exactly one bad and one good tag, so each list has a single row at position 0. The
        // callId passed in is what ties the submitted rating to the call placed by the test.
        val info = PhoneCallResultInfo(
                bad = mutableListOf(PhoneEvaluateTag("画面不清晰", "Blur")),
                good = mutableListOf(PhoneEvaluateTag("聊得很开心", "Happy")),
                nickName = "山川", callId = callId, duration = 65
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), PhoneResultActivity::class.java)
                .putExtra(IntentParamKey.BEAN.name, info)
        return StartFlow.launch(PhoneResultActivity::class.java, intent)
    }

    @Test
    fun chosenRatingReachesTheServer() {
        MessageFlow.signInAndConnect()
        // Call from 10003 to 10001, of type Video. Its callId goes into open, so the rating is
        // recorded on this call.
        val call = CallHandlers.place(10003L, 10001L, "Video")
        val activity = open(call.callId)
        val texts = StartFlow.visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("山川", "聊得很开心", "画面不清晰")))

        val satisfied = activity.findViewById<RecyclerView>(R.id.rv_satisfied)
        // Position 0 of rv_satisfied is the only good tag, whose second field "Happy" is the value
        // the next wait expects on the call.
        StartFlow.tap(satisfied.findViewHolderForAdapterPosition(0)!!.itemView)
        StartFlow.tap(activity.findViewById<View>(R.id.tv_start))
        // Polled rather than asserted at once, because the submission reaches the server
        // asynchronously.
        StartFlow.waitUntil("the rating on the server") { call.comment == "Happy" }
        StartFlow.waitUntil("the screen to close") { activity.isFinishing }
    }

    @Test
    fun submittingWithoutATagIsRefused() {
        MessageFlow.signInAndConnect()
        val call = CallHandlers.place(10003L, 10001L, "Video")
        val activity = open(call.callId)
        StartFlow.tap(activity.findViewById<View>(R.id.tv_start))
        // Runs the posted main-thread work so the refusal toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("你还没有选择评价", ShadowToast.getTextOfLatestToast())
        // The comment keeps its empty value, which shows that no rating reached the call.
        assertEquals("", call.comment)
        assertFalse(activity.isFinishing)
    }
}
