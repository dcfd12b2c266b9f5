/*
 * Drives the voice sign flow from EditInfoActivity into VoiceSignActivity, with RECORD_AUDIO
 * granted so recording can start. setUp clears the profile's voice fields, so the voice row shows
 * its no-voice prompt. record() starts recording and waits for AudioRecordManager.recorder, then
 * writes 64 bytes to its output file as the captured audio. It then advances the main looper by
 * the given seconds and taps again to stop. The tests check the saved status, length and uploaded
 * URL, or the too-short toast.
 */
package com.veldalin.jiuliao.prof

import android.Manifest
import android.os.Looper
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.EditInfoHandlers
import com.veldalin.jiuliao.backend.ObjectStorage
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.audio_record.AudioRecordManager
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.homepage.EditInfoActivity
import com.veldalin.jiuliao.core.ui.record_voice.VoiceSignActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.After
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
import java.io.File
import java.time.Duration

/**
 * The voice sign (VoiceSignActivity, from edit info's voice row while I have none): a prompt to
 * read, the recording uploaded and saved, under review back in edit info; too short a one refused.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceSignTest {

    /**
     * A getter, so each read goes back to the store and sees what the screens saved.
     */
    private val profile get() = EditInfoHandlers.profile(BackendStandIn.store.userByMobile("13800000003")!!)

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        // The permission is granted before any screen starts, so the recorder can start without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        StartFlow.prepare()
        StartFlow.signIn("13800000003")
        // Zero length with an empty status and URL is the no-voice state. In it the row reads
        // 把你唱给Ta听 and the title opens the sign screen.
        profile.apply { voiceLength = 0; voiceStatus = ""; voiceUrl = "" }
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    /** Edit info's voice row opens the voice sign, where a recording of [seconds] is made. */
    private fun record(seconds: Long): Pair<EditInfoActivity, VoiceSignActivity> {
        ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation()
        val edit = StartFlow.follow(EditInfoActivity::class.java)
        StartFlow.waitUntil("my profile") { edit.findViewById<TextView>(R.id.tv_voice).text.toString() == "把你唱给Ta听" }
        StartFlow.tap(edit.findViewById(R.id.tv_voice_title))
        val sign = StartFlow.follow(VoiceSignActivity::class.java, edit)
        StartFlow.waitUntil("the prompt") { sign.findViewById<TextView>(R.id.tv_voice_title).text.toString() == "自我介绍" }
        val action = sign.findViewById<TextView>(R.id.tv_record_action)
        StartFlow.tap(action)
        StartFlow.waitUntil("the recorder") { AudioRecordManager.recorder != null }
        // what the microphone records
        File(shadowOf(AudioRecordManager.recorder).outputPath).writeBytes(ByteArray(64))
        // The clock advance sets the recording's length: 6 seconds is saved as voiceLength 6,
        // while 0 seconds is refused as too short.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        StartFlow.tap(action)
        return edit to sign
    }

    @Test
    fun aRecordedVoiceSignWaitsForReview() {
        val (edit, sign) = record(6)
        StartFlow.waitUntil("the voice saved") { profile.voiceStatus == "Wait" && sign.isFinishing }
        assertEquals(6, profile.voiceLength)
        // The stored URL must be a key held by ObjectStorage, meaning the file really was
        // uploaded; the message shows the URL on failure.
        assertTrue(profile.voiceUrl, profile.voiceUrl in ObjectStorage.objects)
        // back in edit info
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(edit)
        StartFlow.waitUntil("under review") { edit.findViewById<TextView>(R.id.tv_voice).text.toString() == "审核中" }
    }

    @Test
    fun tooShortARecordingIsRefused() {
        val (_, sign) = record(0)
        // After the refusal, the status must still be empty and the sign screen must still be
        // open.
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "录音时间太短" }
        assertEquals("", profile.voiceStatus)
        assertFalse(sign.isFinishing)
    }
}
