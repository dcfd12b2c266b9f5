/*
 * Checks the verification center and its two checks with the user that setUp signs in. Each open
 * of RealCenterActivity reads the real-name and real-person state again, so the tests change
 * AccountHandlers.realNames or realPeople and then open the center anew. FaceCheck.faces and
 * FaceCheck.people start empty, so a check passes only for what a test adds to them. The local tap
 * waits out the app's 500 ms tap guard in wall-clock time before clicking, and idles the main
 * looper after. setUp initialises Fresco, registers the route table and starts ARouter before
 * StartFlow.prepare and signIn.
 */
package com.veldalin.jiuliao.payset

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.app.RouteTable
import com.veldalin.jiuliao.backend.AccountHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.ui.homepage.EditInfoActivity
import com.veldalin.jiuliao.facecheck.FaceCheck
import com.veldalin.jiuliao.realname.RealCenterActivity
import com.veldalin.jiuliao.realname.RealHeadActivity
import com.veldalin.jiuliao.realname.RealNameActivity
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import com.tencent.mmkv.MMKV
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The verification center (RealCenterActivity), the real-person check (RealHeadActivity, through
 * the /realname/service/RealNameService provider) and the real-name check (RealNameActivity), both
 * over the FaceCheck stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RealNameTest {

    /**
     * Holds the id of the user signed in by setUp; the real-person test signs in another user and
     * uses its own id.
     */
    private var userId = 0L

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // The guard skips a second initialisation when another test in the same process has
        // already initialised Fresco.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication())
        // Routes are registered before ARouter.init, so the navigations below can resolve them.
        RouteTable.register()
        ARouter.init(RuntimeEnvironment.getApplication())
        StartFlow.prepare()
        userId = StartFlow.signIn("13900000014").userId
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    private fun tap(view: View) {
        // the app ignores a second tap within 500 ms of wall-clock time
        Thread.sleep(550)
        // idleFor runs whatever the main looper has due within a second of its clock, then the
        // click goes through, and idle runs what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openCenter(): RealCenterActivity {
        val activity = StartFlow.launch(RealCenterActivity::class.java)
        // The button text stays empty until the verification state has loaded.
        StartFlow.waitUntil("the verification state") { activity.findViewById<TextView>(R.id.btn_real_name).text.isNotEmpty() }
        return activity
    }

    @Test
    fun centerShowsWhatIsVerified() {
        // Removing the id makes the real-name state start as unverified.
        AccountHandlers.realNames.remove(userId)
        val before = openCenter()
        StartFlow.waitUntil("the state to load") { before.findViewById<TextView>(R.id.btn_real_name).text == "立即认证" }
        assertTrue(before.findViewById<View>(R.id.btn_real_name).isEnabled)
        // The change is seen only by a newly opened center, which loads the state again.
        AccountHandlers.realNames += userId
        val after = openCenter()
        StartFlow.waitUntil("the verified state") { after.findViewById<TextView>(R.id.btn_real_name).text == "已认证" }
        assertFalse(after.findViewById<View>(R.id.btn_real_name).isEnabled)
        // The real-person button stays at 立即认证, because only the real-name set was changed.
        assertEquals("立即认证", after.findViewById<TextView>(R.id.btn_real_man).text.toString())
    }

    /** From the mine tab: the center's 真人认证 refuses a face not registered for the head picture, then passes it. */
    @Test
    fun realPersonCheckPassesARegisteredFaceAndShowsInCenterAndMineTab() {
        // Signs in a different user, whose id and headPic are used from here on instead of userId.
        val me = StartFlow.signIn("13800000004")
        AccountHandlers.realPeople.remove(me.userId)
        // The main activity is kept open, so its mine tab can be checked at the end.
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        val main = StartFlow.follow(MainActivity::class.java)
        tap(main.findViewById(R.id.view_mine))
        StartFlow.waitUntil("the mine tab") { "ID ${me.userId}" in StartFlow.visibleTexts(main.window.decorView) }
        val center = openCenter()
        tap(center.findViewById(R.id.btn_real_man))
        val head = StartFlow.follow(RealHeadActivity::class.java)
        tap(head.findViewById(R.id.btnCommit))
        // The first commit, made before the agreement is ticked, shows a dialog asking to accept
        // the agreement.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(StartFlow.visibleTexts(dialog.window!!.decorView).any { it.contains("请阅读并同意《真人实名认证协议》") })
        dialog.dismiss()
        tap(head.findViewById(R.id.iv_agreement_check))
        tap(head.findViewById(R.id.btnCommit))
        // With no face registered for the head picture, FaceCheck refuses and the screen stays
        // open.
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "人脸与头像不是同一人" }
        assertFalse(head.isFinishing)
        // the face-check service knows her face for this head picture (it holds none unless a test adds it)
        FaceCheck.faces += me.headPic
        tap(head.findViewById(R.id.btnCommit))
        StartFlow.waitUntil("the check to pass") { head.isFinishing }
        // The center that is still open shows 已认证 once the head check has finished.
        StartFlow.waitUntil("the center's state") { center.findViewById<TextView>(R.id.btn_real_man).text == "已认证" }
        val mark = main.findViewById<ImageView>(R.id.iv_real_people)
        // createdFromResId names the resource the drawable came from, so this confirms the mine
        // tab switched its mark.
        StartFlow.waitUntil("the mine tab's mark") { shadowOf(mark.drawable).createdFromResId == R.mipmap.icon_real_people_home_page }
    }

    @Test
    fun aUserWithoutAHeadPictureIsOfferedToChangeIt() {
        // Runs as the user from setUp; for this user the center's 真人认证 shows a prompt instead of
        // opening RealHeadActivity.
        val center = openCenter()
        tap(center.findViewById(R.id.btn_real_man))
        StartFlow.waitUntil("the prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(StartFlow.visibleTexts(dialog.window!!.decorView).containsAll(listOf("修改提示", "请先上传本人正脸照片作为头像，再进行真人认证")))
        tap(dialog.findViewById(R.id.tv_alert_ok))
        // follow fails unless the prompt's OK started EditInfoActivity.
        StartFlow.follow(EditInfoActivity::class.java)
    }

    @Test
    fun realNameCheckOfARegisteredPersonShowsVerifiedInTheCenter() {
        AccountHandlers.realNames.remove(userId)
        // the identity register knows this person (it holds nobody unless a test adds them)
        FaceCheck.people["110101199003071234"] = "张三"
        val center = openCenter()
        StartFlow.waitUntil("the state to load") { center.findViewById<TextView>(R.id.btn_real_name).text == "立即认证" }
        tap(center.findViewById(R.id.btn_real_name))
        val form = StartFlow.follow(RealNameActivity::class.java)
        form.findViewById<EditText>(R.id.et_real_name).setText("张三")
        form.findViewById<EditText>(R.id.et_id_card).setText("110101199003071234")
        tap(form.findViewById(R.id.tv_commit))
        // The center opened before the form updates to 已认证 after the form finishes.
        StartFlow.waitUntil("the verified state") { center.findViewById<TextView>(R.id.btn_real_name).text == "已认证" }
        assertTrue(form.isFinishing)
        assertTrue(userId in AccountHandlers.realNames)
    }

    @Test
    fun aMalformedIdNumberIsRefused() {
        AccountHandlers.realNames.remove(userId)
        val form = StartFlow.launch(RealNameActivity::class.java)
        form.findViewById<EditText>(R.id.et_real_name).setText("张三")
        // A number of only ten digits is typed, which the form rejects.
        form.findViewById<EditText>(R.id.et_id_card).setText("1101011990")
        tap(form.findViewById(R.id.tv_commit))
        // This is checked with no wait, so the toast must already be shown once tap has idled the
        // looper.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
    }
}
