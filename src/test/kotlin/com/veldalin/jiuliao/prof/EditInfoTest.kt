/*
 * Drives the profile-editing page of the signed-in user MOBILE through its real screens and checks
 * each change at the backend store and on the page. Every test starts from setUp, which signs
 * MOBILE in, and then calls open(), which routes to the page and waits until it has loaded. The
 * helpers act as a person would: saveNickname goes through the nickname screen, choosePicture
 * answers the gallery request with a picture file, and pick turns the wheels of a picker dialog.
 * The getters me and profile read the store again on each use, so assertions see what the app has
 * just saved.
 */
package com.veldalin.jiuliao.prof

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.jiuliao.backend.AccountHandlers
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.EditInfoHandlers
import com.veldalin.jiuliao.backend.ObjectStorage
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.homepage.EditInfoActivity
import com.veldalin.jiuliao.core.ui.homepage.UpdateNicknameActivity
import com.veldalin.jiuliao.core.ui.homepage.VoiceStatusFragment
import com.veldalin.jiuliao.core.ui.record_voice.VoiceSignActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.net.URL

/**
 * My profile as the route /core/activity/EditInfoActivity opens it: a new nickname, a birthday, a
 * hometown, a head picture, a cover and the picker rows are saved at the backend; an empty nickname
 * is refused, a new head of a real-person-checked user is used only once confirmed; my voice sign's
 * review status shows, and one under review can't be recorded again.
 */
@RunWith(RobolectricTestRunner::class)
class EditInfoTest {

    /**
     * Looked up anew on every read, so a value changed by the app is seen without reloading; the
     * !! fails if the sign-in in setUp did not leave a user with this mobile.
     */
    private val me get() = BackendStandIn.store.userByMobile(MOBILE)!!

    /**
     * Also rebuilt on every read, from the current user, so tests that set voice fields here
     * before open() change what the page will load.
     */
    private val profile get() = EditInfoHandlers.profile(me)

    /**
     * Order matters: the application is assigned before StartFlow.prepare and sign-in run, so
     * every test begins with MOBILE signed in and no page open.
     */
    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        StartFlow.prepare()
        StartFlow.signIn(MOBILE)
    }

    /**
     * The page counts as loaded only once its nickname row equals the backend nickname; the rows
     * read by callers are filled by then. Calling it a second time opens a new instance built from
     * the backend.
     */
    private fun open(): EditInfoActivity {
        ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation()
        val activity = StartFlow.follow(EditInfoActivity::class.java)
        StartFlow.waitUntil("my profile") { activity.findViewById<TextView>(R.id.tv_nickname).text.toString() == me.nickname }
        return activity
    }

    /**
     * Returns the nickname screen without waiting, so a caller can check both the saved value and
     * whether the screen closes. The header's text operation is the save action.
     */
    private fun saveNickname(from: EditInfoActivity, nickname: String): Activity {
        StartFlow.tap(from.findViewById(R.id.tv_nickname_title))
        val edit = StartFlow.follow(UpdateNicknameActivity::class.java, from)
        edit.findViewById<EditText>(R.id.et_content).setText(nickname)
        StartFlow.tap(edit.findViewById<HeaderPageView>(R.id.header_page).textOperation)
        return edit
    }

    @Test
    fun savesANewNickname() {
        val activity = open()
        val edit = saveNickname(activity, "山川远")
        // Both must hold: the backend has the name, and the edit screen is finishing after a
        // successful save.
        StartFlow.waitUntil("the nickname saved") { me.nickname == "山川远" && edit.isFinishing }
        // Back on the profile page, the row updates without reopening.
        StartFlow.waitUntil("the nickname shown") { activity.findViewById<TextView>(R.id.tv_nickname).text.toString() == "山川远" }
    }

    @Test
    fun refusesAnEmptyNickname() {
        val before = me.nickname
        val edit = saveNickname(open(), "")
        // A refusal is a toast only: the backend keeps the old name and the edit screen stays
        // open.
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "昵称不能为空" }
        assertEquals(before, me.nickname)
        assertFalse(edit.isFinishing)
    }

    @Test
    fun savesMyBirthday() {
        // Cleared first, so a non-empty birthday afterwards can only come from this save.
        me.birthday = ""
        val activity = open()
        StartFlow.tap(activity.findViewById(R.id.tv_birthday_title))
        // The confirm button is looked up inside R.id.frame on the page and the wheels are left as
        // they are. The saved date is therefore whatever the picker offers first, which is why the
        // row is compared with the backend value rather than with a fixed date.
        StartFlow.tap(activity.findViewById<View>(R.id.frame).findViewById<View>(R.id.tv_certain))
        StartFlow.waitUntil("the birthday saved") { me.birthday.isNotEmpty() }
        assertEquals(me.birthday, activity.findViewById<TextView>(R.id.tv_birthday).text.toString())
    }

    @Test
    fun savesMyHomeTown() {
        // Reset to 0, so seeing 3302 afterwards proves a save.
        me.homeTownId = 0
        val activity = open()
        // the picker is built once the city list has come
        StartFlow.waitUntil("the hometown picker") {
            // The tap is repeated on each retry, because a tap made before the city list arrives
            // opens no dialog. The loop ends once a showing dialog has a confirm button.
            StartFlow.tap(activity.findViewById(R.id.tv_home_town_title))
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_certain) != null
        }
        // Confirms the picker's preselected choice, which this test expects to save id 3302 and to
        // show the row text asserted below.
        StartFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_certain))
        StartFlow.waitUntil("the hometown saved") { me.homeTownId == 3302 }
        assertEquals("浙江/宁波", activity.findViewById<TextView>(R.id.tv_home_town).text.toString())
    }

    /** [view] tapped opens the gallery; the picture [name] comes back as PictureSelector hands it on. */
    private fun choosePicture(activity: EditInfoActivity, view: View, name: String): File {
        // The gallery is opened with startActivityForResult; the test waits until the shadow has
        // recorded that request, and nextStartedActivityForResult removes it from the queue.
        StartFlow.tap(view)
        var gallery: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        StartFlow.waitUntil("the gallery") { shadowOf(activity).nextStartedActivityForResult?.also { gallery = it } != null }
        // The file's bytes are its own name, so different pictures have different contents and a
        // later byte comparison shows which one was stored.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(name.toByteArray()) }
        val picked = LocalMedia().apply { path = picture.path; mimeType = "image/png" }
        // Answers the recorded request with the intent PictureSelector builds for a result, so the
        // activity receives it as the gallery's pick.
        shadowOf(activity).receiveResult(gallery!!.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(picked)))
        return picture
    }

    @Test
    fun savesANewHeadPicture() {
        // The head counts as saved only when the key has changed and the storage holds an object
        // under the new key, that is, once the upload has finished.
        val before = me.headPic
        val activity = open()
        val picture = choosePicture(activity, activity.findViewById(R.id.con_header), "head.png")
        StartFlow.waitUntil("the head saved") { me.headPic != before && me.headPic in ObjectStorage.objects }
        // A user not in AccountHandlers.realPeople shows "未认证".
        assertEquals("未认证", activity.findViewById<TextView>(R.id.tv_real_people_status).text.toString())
        // others read the new head at the storage's address
        assertArrayEquals(picture.readBytes(), URL(StringHelper.getOssImgUrl(me.headPic)).readBytes())
    }

    @Test
    fun aNewHeadLosesTheRealPersonCheckOnlyOnceConfirmed() {
        // Puts this user on the checked list before the page loads, so the page opens showing
        // "已认证".
        AccountHandlers.realPeople += me.userId
        val before = me.headPic
        val activity = open()
        assertEquals("已认证", activity.findViewById<TextView>(R.id.tv_real_people_status).text.toString())
        choosePicture(activity, activity.findViewById(R.id.con_header), "other.png")
        // A checked user is asked first: the test waits for the question dialog, and until it is
        // answered the head stays unchanged.
        StartFlow.waitUntil("the question") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_alert_cancel) != null }
        assertEquals(before, me.headPic)
        // The button with the id tv_alert_cancel is the one labelled "确定使用"; tapping it is the
        // confirmation.
        val use = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_alert_cancel)
        assertEquals("确定使用", use.text.toString())
        StartFlow.tap(use)
        StartFlow.waitUntil("the head saved") { me.headPic != before && me.headPic in ObjectStorage.objects }
        StartFlow.waitUntil("the check lost") { activity.findViewById<TextView>(R.id.tv_real_people_status).text.toString() == "未认证" }
        // Confirming takes the user off the checked list at the backend as well as on the page.
        assertFalse(me.userId in AccountHandlers.realPeople)
    }

    @Test
    fun addsACover() {
        // The number of covers before adding. The list item at this position is the slot after the
        // last cover, which the test taps to add one.
        val count = me.pics.size
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_pic)
        // The !! fails if the slot item has not been laid out yet.
        choosePicture(activity, list.findViewHolderForAdapterPosition(count)!!.itemView, "cover.png")
        StartFlow.waitUntil("the cover saved") { me.pics.size == count + 1 }
        assertTrue(me.pics.last() in ObjectStorage.objects)
        // The new cover is shown once the same position's picture view becomes visible.
        StartFlow.waitUntil("the cover shown") {
            list.findViewHolderForAdapterPosition(count)?.itemView?.findViewById<View>(R.id.sdv_pic)?.visibility == View.VISIBLE
        }
    }

    /** The picker that [row] opens (once its choices have come), its wheels turned to [choice], confirmed. */
    private fun pick(activity: EditInfoActivity, row: Int, vararg choice: Int) {
        // Retried tapping as for the hometown: the dialog comes only after the picker's choices
        // have loaded.
        StartFlow.waitUntil("the picker") {
            StartFlow.tap(activity.findViewById(row))
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_certain) != null
        }
        val dialog = ShadowDialog.getLatestDialog()
        val wheels = mutableListOf<NumberPicker>()
        // Collects NumberPickers depth-first in child order, so wheel i is the i-th in layout.
        fun walk(v: View) {
            if (v is NumberPicker) wheels += v else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(dialog.window!!.decorView)
        // Values are set directly; NumberPicker.setValue does not call the value-change listener.
        // Supplying more choices than there are wheels throws on the index.
        choice.forEachIndexed { i, c -> wheels[i].value = c }
        StartFlow.tap(dialog.findViewById(R.id.tv_certain))
    }

    /**
     * The text of a row on any activity, used to compare what the page shows.
     */
    private fun row(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun savesMyProfessionAndIncome() {
        val activity = open()
        // The job picker with wheels at 0 and 1 saves professionId 102 and shows "产品经理".
        pick(activity, R.id.tv_job_title, 0, 1)
        StartFlow.waitUntil("the profession saved") { profile.professionId == 102 }
        // The income wheel at 2 saves "Above10k", shown as "1万以上".
        pick(activity, R.id.tv_income_title, 2)
        StartFlow.waitUntil("the income saved") { profile.income == "Above10k" }
        assertEquals(listOf("产品经理", "1万以上"), listOf(row(activity, R.id.tv_job), row(activity, R.id.tv_income)))
        // as the backend gives them back
        val again = open()
        // A freshly opened page shows the same texts, so they come from the backend values and not
        // only from the picker just closed.
        assertEquals(listOf("产品经理", "1万以上"), listOf(row(again, R.id.tv_job), row(again, R.id.tv_income)))
    }

    @Test
    fun savesMyEducation() {
        val activity = open()
        // Wheel position 3 saves "Master", shown as "硕士".
        pick(activity, R.id.tv_school_title, 3)
        StartFlow.waitUntil("the education saved") { profile.education == "Master" }
        assertEquals("硕士", row(activity, R.id.tv_school))
    }

    @Test
    fun savesMyMarriageAndCar() {
        val activity = open()
        // The marriage wheel at 2 saves "Divorce"; the car wheel at 0 saves "HaveCar", kept under
        // statuses["carStatus"] rather than in its own field.
        pick(activity, R.id.tv_marriage_title, 2)
        StartFlow.waitUntil("the marriage saved") { profile.marriageStatus == "Divorce" }
        pick(activity, R.id.tv_car_title, 0)
        StartFlow.waitUntil("the car saved") { profile.statuses["carStatus"] == "HaveCar" }
        assertEquals(listOf("离异", "已购车"), listOf(row(activity, R.id.tv_marriage), row(activity, R.id.tv_car)))
    }

    @Test
    fun myReviewedVoiceSignCanBeRecordedAgain() {
        // The voice sign is set at the backend before the page loads: status "Pass" with length 12
        // shows as "12秒录音".
        profile.apply { voiceLength = 12; voiceStatus = "Pass"; voiceUrl = "file:///voice.aac" }
        val activity = open()
        assertEquals("12秒录音", row(activity, R.id.tv_voice))
        StartFlow.tap(activity.findViewById(R.id.tv_voice_title))
        // The fragment is found by its tag; a non-null view means it has been created and laid
        // out.
        StartFlow.waitUntil("the voice status") { activity.supportFragmentManager.findFragmentByTag("VoiceStatusFragment")?.view != null }
        val status = activity.supportFragmentManager.findFragmentByTag("VoiceStatusFragment") as VoiceStatusFragment
        assertEquals("12秒录音", status.requireView().findViewById<TextView>(R.id.tv_status).text.toString())
        StartFlow.tap(status.requireView().findViewById(R.id.tv_record))
        // Recording again means VoiceSignActivity is started from the page.
        StartFlow.follow(VoiceSignActivity::class.java, activity)
    }

    @Test
    fun refusesToRecordAVoiceSignUnderReview() {
        // Status "Wait" shows "审核中" instead of the length.
        profile.apply { voiceLength = 8; voiceStatus = "Wait"; voiceUrl = "file:///voice.aac" }
        val activity = open()
        assertEquals("审核中", row(activity, R.id.tv_voice))
        StartFlow.tap(activity.findViewById(R.id.tv_voice_title))
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "语音签名正在审核中" }
        // Being refused means only the toast appears; no activity is started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    companion object {
        /**
         * The account every test here signs in with and edits.
         */
        const val MOBILE = "13800000003"
    }
}
