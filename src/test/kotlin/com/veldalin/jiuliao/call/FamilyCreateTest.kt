/*
 * Drives the family creation screen from sign-in to submit and checks what the server recorded.
 * Location permissions are granted in setup so the screen's location step can finish, and the
 * helper waits for that step before picking a cover, which it returns as a gallery result carrying
 * a small PNG file. The two tests differ only in the signed-in user: one with no family, whose
 * application is stored with the uploaded cover, and one already in a family, who is refused and
 * stays on the screen.
 */
package com.veldalin.jiuliao.call

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.jiuliao.backend.FamilyCreateHandlers
import com.veldalin.jiuliao.backend.ObjectStorage
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.create_family.FamilyCreateActivity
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
import java.io.File

/**
 * Family creation (/core/activity/FamilyCreateActivity): a cover picked from the gallery, a name, a
 * description and the place the phone reports make an application that waits for review; a user
 * who is already in a family is refused.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyCreateTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        // Both location permissions are granted before the screen opens, so the place lookup can
        // run rather than wait on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        StartFlow.prepare()
    }

    private fun apply(mobile: String): FamilyCreateActivity {
        StartFlow.signIn(mobile)
        ARouter.getInstance().build("/core/activity/FamilyCreateActivity").navigation()
        val activity = StartFlow.follow(FamilyCreateActivity::class.java)
        // The location is ready once neither the locating text nor the choose-place text remains
        // on screen.
        StartFlow.waitUntil("the location") { StartFlow.visibleTexts(activity.window.decorView).none { it == "定位中" || it == "选择位置" } }

        StartFlow.tap(activity.findViewById<View>(R.id.sdv_family_logo))
        // Tapping the logo starts the picker for a result; its intent is kept so the result can be
        // delivered back to it.
        val gallery = shadowOf(activity).nextStartedActivityForResult
        // The cover is a 16-byte file written to the cache directory and handed to the screen as
        // the picked PNG.
        val cover = File(RuntimeEnvironment.getApplication().cacheDir, "cover.png").apply { writeBytes(ByteArray(16)) }
        val picked = LocalMedia().apply { path = cover.path; mimeType = "image/png" }
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(picked)))

        activity.findViewById<EditText>(R.id.et_family_name).setText("山海之约")
        activity.findViewById<EditText>(R.id.et_family_description).setText("一起去看山看海")
        // The submit button must be enabled once the cover, name and description are all filled.
        assertTrue(activity.findViewById<View>(R.id.tv_create_family).isEnabled)
        StartFlow.tap(activity.findViewById<View>(R.id.tv_create_family))
        return activity
    }

    @Test
    fun anApplicationWaitsForReview() {
        val activity = apply("13800000003")
        StartFlow.waitUntil("the application") { activity.isFinishing }
        assertEquals(" 申请创建家族成功，等待审核", ShadowToast.getTextOfLatestToast())
        // single fails if user 10003 has no application or more than one.
        val application = FamilyCreateHandlers.applications.single { it.userId == 10003L }
        assertEquals(listOf(10003L, "山海之约", "一起去看山看海"), listOf(application.userId, application.familyName, application.familyDesc))
        // The cover stored with the application must name an uploaded object; the message shows
        // the stored value on failure.
        assertTrue(application.coverPic, application.coverPic in ObjectStorage.objects)
    }

    @Test
    fun aMemberOfAFamilyIsRefused() {
        val activity = apply("13800000001")
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "你已加入家族，不能再创建家族" }
        assertTrue(FamilyCreateHandlers.applications.none { it.userId == 10001L })
        // A refused user's screen stays open.
        assertFalse(activity.isFinishing)
    }
}
