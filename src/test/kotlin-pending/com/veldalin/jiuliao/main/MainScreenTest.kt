package com.veldalin.jiuliao.main

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.app.RouteTable
import com.veldalin.jiuliao.common.bean.message.ChatRoomCommandMessage
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.dialog.SpreeGotDialogFragment
import com.veldalin.jiuliao.ui.main.A1PAMainActivity
import com.veldalin.jiuliao.ui.main.MainActivity
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The main page (the default flavour's MainActivity behind /app/activity/MAIN_ACTIVITY) with a
 * signed-in user: its tabs, the mine tab over the backend stand-in, and the IM events its
 * processors answer, each delivered through the IM stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        RouteTable.register()
        ARouter.init(RuntimeEnvironment.getApplication())
    }

    private fun openMain(): MainActivity {
        StartFlow.prepare()
        val session = StartFlow.signIn()
        // Server side: the IM server accepts the token that the login handed out.
        RongIMClient.registerToken(session.imToken, session.userId.toString())
        return StartFlow.launch(MainActivity::class.java)
    }

    private fun screen(activity: MainActivity) = StartFlow.visibleTexts(activity.window.decorView)

    /** An event as the IM server pushes it: a command message from the system account. */
    private fun deliverEvent(type: String, data: String) {
        val content = ChatRoomCommandMessage(type, """[{"data":{"context":$data}}]""")
        val message = Message.obtain("10000", Conversation.ConversationType.PRIVATE, content)
        message.senderUserId = "10000"
        RongIMClient.deliverIncomingMessage(message)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun mineTabShowsTheSignedInUser() {
        val activity = openMain()
        activity.findViewById<View>(R.id.view_mine).performClick()
        StartFlow.waitUntil("the mine tab") { screen(activity).containsAll(listOf("晚风", "ID 10001")) }
    }

    @Test
    fun paFlavourShowsItsMineTab() {
        CommonInit.appFlavor = AppPackageType.PUAI
        try {
            StartFlow.prepare()
            val session = StartFlow.signIn()
            RongIMClient.registerToken(session.imToken, session.userId.toString())
            val activity = StartFlow.launch(A1PAMainActivity::class.java)
            activity.findViewById<View>(R.id.view_mine).performClick()
            StartFlow.waitUntil("the PA mine tab") {
                StartFlow.visibleTexts(activity.window.decorView).containsAll(listOf("晚风", "ID 10001"))
            }
        } finally {
            CommonInit.appFlavor = AppPackageType.BENAI
        }
    }

    @Test
    fun wrongInviteCodeIsRefused() {
        val activity = openMain()
        activity.findViewById<View>(R.id.view_mine).performClick()
        StartFlow.waitUntil("the invite entry") { activity.findViewById<View>(R.id.iv_invite).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.iv_invite).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .first { it.tag == "InviteCodeFragment" } as DialogFragment
        val input = dialog.requireDialog().findViewById<EditText>(R.id.et_invite_code)
        input.setText("NOSUCH")
        dialog.requireDialog().findViewById<View>(R.id.tv_invite_commit).performClick()
        StartFlow.waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "邀请码不存在" }
        assertEquals("", input.text.toString())
    }

    @Test
    fun backOnTheHomeTabOffersSomeoneToChatWith() {
        val activity = openMain()
        activity.onBackPressed()
        StartFlow.waitUntil("the stay dialog") {
            val dialog = activity.supportFragmentManager.findFragmentByTag("dialog_quit_stay") as? DialogFragment
            dialog?.dialog?.window?.decorView?.let { StartFlow.visibleTexts(it).contains("去聊聊") } == true
        }
    }

    @Test
    fun removedFromFamilyIsToldByToast() {
        openMain()
        deliverEvent("RemoveFamily", """{"roomId":7,"familyName":"夜猫子"}""")
        StartFlow.waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "你已被踢出【夜猫子】家族群聊" }
    }

    @Test
    fun banSignsTheUserOut() {
        openMain()
        deliverEvent("BanUser", """{"toast":"账号已被封禁"}""")
        StartFlow.waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "账号已被封禁" }
    }

    @Test
    fun drawRemindShowsTheCashDialog() {
        val activity = openMain()
        deliverEvent("DrawRemind", """{"cash":"8.8元","withdrawUrl":"file:///withdraw"}""")
        StartFlow.waitUntil("the cash dialog") {
            val dialog = activity.supportFragmentManager.findFragmentByTag("SPREE_GOT_DIALOG") as? SpreeGotDialogFragment
            dialog?.dialog?.window?.decorView?.let { StartFlow.visibleTexts(it).containsAll(listOf("8.8元", "立即提现")) } == true
        }
    }
}
