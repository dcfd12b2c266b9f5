package com.veldalin.jiuliao.prof

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.homepage.EditInfoActivity
import com.veldalin.jiuliao.core.ui.homepage.UpdateNicknameActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * My profile as the route /core/activity/EditInfoActivity opens it: a new nickname, a birthday and
 * a hometown are saved at the backend; an empty nickname is refused.
 */
@RunWith(RobolectricTestRunner::class)
class EditInfoTest {

    private val me get() = BackendStandIn.store.userByMobile(MOBILE)!!

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        StartFlow.signIn(MOBILE)
    }

    private fun open(): EditInfoActivity {
        ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation()
        val activity = StartFlow.follow(EditInfoActivity::class.java)
        StartFlow.waitUntil("my profile") { activity.findViewById<TextView>(R.id.tv_nickname).text.toString() == me.nickname }
        return activity
    }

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
        StartFlow.waitUntil("the nickname saved") { me.nickname == "山川远" && edit.isFinishing }
        StartFlow.waitUntil("the nickname shown") { activity.findViewById<TextView>(R.id.tv_nickname).text.toString() == "山川远" }
    }

    @Test
    fun refusesAnEmptyNickname() {
        val before = me.nickname
        val edit = saveNickname(open(), "")
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "昵称不能为空" }
        assertEquals(before, me.nickname)
        assertFalse(edit.isFinishing)
    }

    @Test
    fun savesMyBirthday() {
        me.birthday = ""
        val activity = open()
        StartFlow.tap(activity.findViewById(R.id.tv_birthday_title))
        StartFlow.tap(activity.findViewById<View>(R.id.frame).findViewById<View>(R.id.tv_certain))
        StartFlow.waitUntil("the birthday saved") { me.birthday.isNotEmpty() }
        assertEquals(me.birthday, activity.findViewById<TextView>(R.id.tv_birthday).text.toString())
    }

    @Test
    fun savesMyHomeTown() {
        me.homeTownId = 0
        val activity = open()
        // the picker is built once the city list has come
        StartFlow.waitUntil("the hometown picker") {
            StartFlow.tap(activity.findViewById(R.id.tv_home_town_title))
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_certain) != null
        }
        StartFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_certain))
        StartFlow.waitUntil("the hometown saved") { me.homeTownId == 3302 }
        assertEquals("浙江/宁波", activity.findViewById<TextView>(R.id.tv_home_town).text.toString())
    }

    companion object {
        const val MOBILE = "13800000003"
    }
}
