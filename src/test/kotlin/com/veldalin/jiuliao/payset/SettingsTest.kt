/*
 * Tests two settings areas through the real screens under Robolectric, signed in as a user the
 * backend treats as an anchor. The privacy test flips a switch, finishes the page and opens a new
 * one to see the value come back from the backend. The auth tests go from MainActivity's mine tab
 * to settings and then to MyAuthorSetupActivity. The video tests first mark the user verified in
 * AccountHandlers, answer the picture and video picker launches with hand-built media, and read
 * the application from AccountHandlers.videoApplies. tearDown removes those per-user entries
 * because the handler collections outlive each test.
 */
package com.veldalin.jiuliao.payset

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.backend.AccountHandlers
import com.veldalin.jiuliao.backend.ObjectStorage
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.ui.publish.PublishVideoActivity
import com.veldalin.jiuliao.ui.main.MainActivity
import com.veldalin.jiuliao.ui.setting.MyAuthorSetupActivity
import com.veldalin.jiuliao.ui.setting.PrivacyActivity
import com.veldalin.jiuliao.ui.setting.SettingActivity
import com.veldalin.jiuliao.start.StartFlow
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The privacy page of the settings (PrivacyActivity): a switch the user turns on is saved at the
 * backend, so the page shows it on again when opened anew. "My auth" (an anchor's mine tab →
 * settings → MyAuthorSetupActivity):
 * applying unverified is refused; a verified user sends the recommend area its picture and video
 * (PublishVideoActivity).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Set from the sign-in result; the AccountHandlers collections are keyed by it.
     */
    private var userId = 0L

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        StartFlow.prepare()
        // 青柠, whom the backend holds as an anchor
        userId = StartFlow.signIn("13800000002").userId
    }

    @After
    fun tearDown() {
        StartFlow.destroyLaunched()
        // openPublishVideo and the apply tap add to these three collections, so they are removed
        // after every test to keep the next one starting unverified and with no application.
        AccountHandlers.realPeople -= userId
        AccountHandlers.realNames -= userId
        AccountHandlers.videoApplies -= userId
    }

    // SettingActivity's privacy entry starts PrivacyActivity by this Intent
    private fun openPrivacy(): PrivacyActivity = StartFlow.launch(PrivacyActivity::class.java)

    @Test
    fun privacySwitchIsSavedAtTheBackend() {
        val first = openPrivacy()
        val guard = first.findViewById<ImageView>(R.id.iv_hide_guard)
        // The switch starts off, so the later isSelected on a fresh page can only come from the
        // saved value.
        assertFalse(guard.isSelected)
        StartFlow.tap(guard)
        StartFlow.waitUntil("the switch to show on") { guard.isSelected }
        // Finishing the first page before opening a second means the second must read the switch
        // from the backend rather than sharing view state.
        first.finish()
        val again = openPrivacy()
        StartFlow.waitUntil("the saved switch") { again.findViewById<ImageView>(R.id.iv_hide_guard).isSelected }
    }

    private fun openAuthSetup(): MyAuthorSetupActivity {
        // the mine tab of an anchor opens the settings with its level
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        val main = StartFlow.follow(MainActivity::class.java)
        StartFlow.tap(main.findViewById(R.id.view_mine))
        // The nickname appearing in the mine tab shows the user has loaded before the settings
        // entry is tapped.
        StartFlow.waitUntil("the mine tab") { StartFlow.visibleTexts(main.window.decorView).contains("青柠") }
        StartFlow.tap(main.findViewById(R.id.con_setting))
        val settings = StartFlow.follow(SettingActivity::class.java, main)
        StartFlow.tap(settings.findViewById(R.id.tv_author_setup))
        val setup = StartFlow.follow(MyAuthorSetupActivity::class.java, settings)
        // A non-null tag on the status view is the signal that the auth info request has answered.
        StartFlow.waitUntil("the auth info") { setup.findViewById<TextView>(R.id.tv_video_match).tag != null }
        return setup
    }

    @Test
    fun applyingForVideoMatchWithoutRealNameIsRefused() {
        val setup = openAuthSetup()
        val status = setup.findViewById<TextView>(R.id.tv_video_match)
        // The label is checked both before and after the tap: refusal shows a dialog and leaves
        // the status at 提交申请.
        assertEquals("提交申请", status.text.toString())
        StartFlow.tap(setup.findViewById(R.id.rl_video_match))
        StartFlow.waitUntil("the real-name prompt") { setup.supportFragmentManager.findFragmentByTag("CommonDialogFragment") != null }
        assertEquals("提交申请", status.text.toString())
    }

    /** The recommend-area page of a user whom the backend holds as real-person and real-name verified. */
    private fun openPublishVideo(): PublishVideoActivity {
        // Both verifications are set before the page opens so its first load sees them; tearDown
        // removes them.
        AccountHandlers.realPeople += userId
        AccountHandlers.realNames += userId
        // Camera and storage permissions are granted up front so the pickers can open without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val setup = openAuthSetup()
        StartFlow.tap(setup.findViewById(R.id.rl_rcm))
        val page = StartFlow.follow(PublishVideoActivity::class.java, setup)
        // The apply button being disabled shows the page has loaded its application info with
        // nothing picked yet.
        StartFlow.waitUntil("the application info") { !page.findViewById<TextView>(R.id.tv_apply).isEnabled }
        return page
    }

    /** Taps [card] and answers the picker with [media]. */
    private fun pick(page: PublishVideoActivity, card: Int, media: LocalMedia) {
        // the picker ignores an opening within 800 ms of wall-clock time after the last one
        Thread.sleep(300)
        StartFlow.tap(page.findViewById(card))
        // Robolectric records a plain startActivity with requestCode -1, so launches are drained
        // until one started for a result. If none is left, the sequence ends on null and first
        // throws.
        val picker = generateSequence { shadowOf(page).nextStartedActivityForResult }.first { it.requestCode != -1 }
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
    }

    /**
     * Writes a 64-byte file and registers one frame for it. The duration is set in milliseconds:
     * video(8) gives 8000, inside the 5 s to 15 s window, and video(20) gives 20000, outside it.
     */
    private fun video(seconds: Long): LocalMedia {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "show$seconds.mp4").apply { writeBytes(ByteArray(64)) }
        // the host can't decode video: the frame the cover is taken from
        ShadowMediaMetadataRetriever.addFrame(file.path, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        return LocalMedia().apply { path = file.path; mimeType = "video/mp4"; duration = seconds * 1000 }
    }

    @Test
    fun verifiedUserSendsTheRecommendPictureAndVideo() {
        val page = openPublishVideo()
        val pic = File(RuntimeEnvironment.getApplication().cacheDir, "me.png").apply { writeBytes(ByteArray(16)) }
        pick(page, R.id.card_01, LocalMedia().apply { path = pic.path; mimeType = "image/png" })
        pick(page, R.id.card_02, video(8))
        // Apply only becomes enabled once both the picture card and the video card hold media.
        assertTrue(page.findViewById<TextView>(R.id.tv_apply).isEnabled)
        StartFlow.tap(page.findViewById(R.id.tv_apply))
        StartFlow.waitUntil("the application") { AccountHandlers.videoApplies[userId] != null }
        val sent = AccountHandlers.videoApplies[userId]!!
        // Every uploaded field must name an object in storage, so the picture, the cover taken
        // from the registered frame, and the video itself were all uploaded before the application
        // was sent.
        assertTrue(sent.toString(), listOf("pic", "videoCover", "videoUrl").all { sent[it]!! in ObjectStorage.objects })
        assertTrue(sent["videoUrl"]!!.endsWith(".mp4"))
        val status = page.findViewById<TextView>(R.id.tv_video_status)
        // After applying, the status shows 审核中 and the button switches to updating the shown
        // profile.
        StartFlow.waitUntil("the video under review") { status.isShown && status.text.toString() == "审核中" }
        assertEquals("更新展示资料", page.findViewById<TextView>(R.id.tv_apply).text.toString())
    }

    @Test
    fun aVideoLongerThanFifteenSecondsIsRefused() {
        val page = openPublishVideo()
        pick(page, R.id.card_02, video(20))
        // The too-long video is refused as soon as it is picked, with the size and duration rule
        // shown, and apply stays disabled.
        assertEquals("请上传5s≤时长≤15s且大小不超过30MB的视频", ShadowToast.getTextOfLatestToast())
        assertFalse(page.findViewById<TextView>(R.id.tv_apply).isEnabled)
    }
}
