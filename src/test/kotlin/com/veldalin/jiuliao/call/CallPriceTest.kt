/*
 * Tests the call price picker shown as a dialog over an ordinary screen. Each test prepares, signs
 * in, launches the task center, shows the picker for a target id and idles the main looper so the
 * dialog is attached before it is checked. Routing is registered and ARouter initialised in setup
 * because choosing a price or the beauty option navigates by route. A target id of 0 is the
 * refused case, seen as no fragment under the picker's tag.
 */
package com.veldalin.jiuliao.call

import android.Manifest
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.app.RouteTable
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.ui.fragment.CallPriceFragment
import com.veldalin.jiuliao.core.ui.call.preview.PreviewActivity
import com.veldalin.jiuliao.core.ui.task.TaskCenterActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The call price picker (CallPriceFragment) over a screen of the app: it lists the server's prices for
 * calling that user, and choosing one starts the call screen. A missing target user is refused.
 */
@RunWith(RobolectricTestRunner::class)
class CallPriceTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        // Routes are registered before ARouter starts, since taps in the picker open the call and
        // preview screens by route.
        RouteTable.register()
        ARouter.init(RuntimeEnvironment.getApplication())
    }

    private fun onAScreen(): FragmentActivity {
        StartFlow.prepare()
        StartFlow.signIn()
        return StartFlow.launch(TaskCenterActivity::class.java)
    }

    private fun show(activity: FragmentActivity, targetId: Long): CallPriceFragment {
        // The second argument is the target user; the refusal test passes 0 for it.
        val dialog = CallPriceFragment.newInstance("All", targetId, "Chat")
        dialog.show(activity.supportFragmentManager, "price")
        // Idling the main looper runs the fragment transaction, so the dialog is added, or
        // refused, before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun pricesShowAndChoosingOneStartsTheCall() {
        val activity = onAScreen()
        val dialog = show(activity, 10003L)
        // The 40-per-minute price is awaited as the sign that the server's price list has loaded.
        StartFlow.waitUntil("the prices") { StartFlow.visibleTexts(dialog.requireView()).contains("40金币/分钟") }
        val texts = StartFlow.visibleTexts(dialog.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("和山川语音通话", "20金币/分钟", "和山川视频通话")))

        // Position 1 is the second row of the price list; tapping it must lead to the call
        // screen's route.
        StartFlow.tap(dialog.requireView().findViewById<RecyclerView>(R.id.rv_price)
                .findViewHolderForAdapterPosition(1)!!.itemView)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(StartFlow.reached("/AGORA/activity/PhoneCallActivity"))
        // The picker closes after the route is followed, so its tag must disappear from the
        // activity.
        StartFlow.waitUntil("the picker to close") { activity.supportFragmentManager.findFragmentByTag("price") == null }
    }

    @Test
    fun aMissingTargetUserIsRefused() {
        val activity = onAScreen()
        show(activity, 0L)
        // With target 0 the show is refused, so no fragment is registered under the tag.
        assertNull(activity.supportFragmentManager.findFragmentByTag("price"))
    }

    @Test
    fun beautyOpensThePreviewWithItsSettings() {
        val activity = onAScreen()
        // Microphone and camera are granted first, since the preview opened by the beauty option
        // uses both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val dialog = show(activity, 10003L)
        StartFlow.waitUntil("the prices") { StartFlow.visibleTexts(dialog.requireView()).contains("40金币/分钟") }
        StartFlow.tap(dialog.requireView().findViewById(R.id.rl_beauty))
        val preview = StartFlow.follow(PreviewActivity::class.java)
        StartFlow.waitUntil("the beauty settings") {
            preview.supportFragmentManager.findFragmentByTag("BeautySettingDialogFragment")?.view != null
        }
    }
}
