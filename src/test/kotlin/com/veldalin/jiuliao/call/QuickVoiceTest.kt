/*
 * Opens QuickVoiceManagerActivity through its ARouter route after StartFlow prepares and signs in,
 * then waits until the four day periods are shown. Recording taps the action twice, with bytes
 * written into the recorder's output file between the taps. The test then checks the toast, the
 * review label, and the entry kept by QuickVoiceHandlers in ObjectStorage. Deletion seeds a passed
 * voice for the current period, then walks the row's action button, the BottomActionDialog and the
 * confirm dialog until the handler's map is empty and the row is gone.
 */
package com.veldalin.jiuliao.call

import android.Manifest
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.ObjectStorage
import com.veldalin.jiuliao.backend.QuickVoice
import com.veldalin.jiuliao.backend.QuickVoiceHandlers
import com.veldalin.jiuliao.common.base.dialog.BottomActionDialog
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.audio_record.AudioRecordManager
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.record_voice.QuickVoiceManagerActivity
import com.veldalin.jiuliao.core.ui.record_voice.QuickVoiceRecordFragment
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The quick voices (/core/activity/QuickVoiceManagerActivity): the periods of the day with my
 * voices of the current one; a recorded voice waits for review; a reviewed one can be deleted.
 */
@RunWith(RobolectricTestRunner::class)
class QuickVoiceTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        // AppInterceptor refuses this route in the BA flavour
        CommonInit.appFlavor = AppPackageType.PUAI
        // Microphone permission is granted up front, so the record action can start the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        StartFlow.prepare()
        StartFlow.signIn()
    }

    private fun open(): QuickVoiceManagerActivity {
        // Navigation only starts the activity. follow then retrieves the instance that was
        // started.
        ARouter.getInstance().build("/core/activity/QuickVoiceManagerActivity").navigation()
        val activity = StartFlow.follow(QuickVoiceManagerActivity::class.java)
        // All four period labels appearing shows that the period data has loaded.
        StartFlow.waitUntil("the periods") { StartFlow.visibleTexts(activity.window.decorView).containsAll(listOf("上午", "下午", "晚上", "凌晨")) }
        return activity
    }

    @Test
    fun aRecordedVoiceWaitsForReview() {
        val activity = open()
        StartFlow.tap(activity.findViewById<View>(R.id.tv_record))
        StartFlow.waitUntil("the recorder") { activity.supportFragmentManager.findFragmentByTag("QuickVoiceRecordFragment")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("QuickVoiceRecordFragment") as QuickVoiceRecordFragment
        val action = dialog.requireView().findViewById<TextView>(R.id.tv_record_action)
        // The first tap on the same action view starts recording, and the second tap, after the
        // file is written, stops recording and submits.
        StartFlow.tap(action)
        // what the microphone records
        File(shadowOf(AudioRecordManager.recorder).outputPath).writeBytes(ByteArray(64))
        StartFlow.tap(action)

        StartFlow.waitUntil("the submission") { ShadowToast.getTextOfLatestToast() == "提交成功，等待审核" }
        assertTrue(StartFlow.visibleTexts(activity.findViewById(R.id.rv_sub_list)).contains("审核中"))
        val voice = QuickVoiceHandlers.voices.values.single()
        // The voice belongs to 10001, is filed under the first element of current(), and waits
        // with status Wait.
        assertEquals(listOf(10001L, QuickVoiceHandlers.current().first, "Wait"), listOf(voice.userId, voice.period, voice.status))
        // The uploaded file's URL must be a key in ObjectStorage, so the upload happened before
        // the record was created.
        assertTrue(voice.voiceUrl, voice.voiceUrl in ObjectStorage.objects)
    }

    @Test
    fun aReviewedVoiceIsDeleted() {
        // Seeded with id 901 for 10001 in the current period, already passed and 5 long, so it
        // shows in the list when the activity opens.
        QuickVoiceHandlers.voices[901L] = QuickVoice(901L, 10001L, QuickVoiceHandlers.current().first).apply { voiceLength = 5; status = "Pass" }
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.rv_sub_list)
        // The row is recognised by its remaining-uses text, and the same text's absence is awaited
        // after deletion.
        StartFlow.waitUntil("my voice") { StartFlow.visibleTexts(list).contains("剩余可用3次") }
        StartFlow.tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_action))
        StartFlow.waitUntil("the actions") { activity.supportFragmentManager.findFragmentByTag("BottomActionDialog")?.view != null }
        val actions = (activity.supportFragmentManager.findFragmentByTag("BottomActionDialog") as BottomActionDialog)
            .requireView().findViewById<LinearLayout>(R.id.ll_bottom_actions)
        // Taps the child at index 1 of the dialog's action list, which this test expects to lead
        // to the delete confirmation.
        StartFlow.tap(actions.getChildAt(1))
        StartFlow.waitUntil("the confirm") { ShadowDialog.getLatestDialog()?.isShowing == true }
        StartFlow.tap(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_alert_ok))
        StartFlow.waitUntil("the deletion") { ShadowToast.getTextOfLatestToast() == "删除成功" }
        // Confirming removes the voice from the handler's map, not just from the list.
        assertTrue(QuickVoiceHandlers.voices.isEmpty())
        StartFlow.waitUntil("the row gone") { !StartFlow.visibleTexts(list).contains("剩余可用3次") }
    }
}
