package com.veldalin.jiuliao.main

import android.os.Looper
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.dialog.CommonNoticeDialogFragment
import com.veldalin.jiuliao.common.bean.message.ChatRoomCommandMessage
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.ui.dialog.CommonAwardDialog
import com.veldalin.jiuliao.common.ui.dialog.RiskDialog
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.start.StartFlow.tap
import com.veldalin.jiuliao.start.StartFlow.waitUntil
import com.veldalin.jiuliao.ui.main.MainActivity
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * More IM events that the main page answers: a private text lights the messages tab's unread
 * badge; anti-fraud tips, an award, a failed VIP opening, a disbanded family.
 */
@RunWith(RobolectricTestRunner::class)
class MainEventsTest {

    @After
    fun releaseDialogQueue() = OrderDialogManager.release()

    private fun openMain(): MainActivity {
        StartFlow.prepare()
        StartFlow.signIn()
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        return StartFlow.follow(MainActivity::class.java)
    }

    private fun deliverEvent(type: String, data: String) {
        val content = ChatRoomCommandMessage(type, """[{"data":{"context":$data}}]""")
        val message = Message.obtain("10000", Conversation.ConversationType.PRIVATE, content)
        message.senderUserId = "10000"
        RongIMClient.deliverIncomingMessage(message)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dialog(activity: MainActivity, tag: String): DialogFragment? =
        (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.takeIf { it.dialog?.isShowing == true }

    private fun texts(dialog: DialogFragment?) = dialog?.requireDialog()?.window?.decorView?.let { StartFlow.visibleTexts(it) } ?: emptyList()

    @Test
    fun receivedTextShowsOnTheUnreadBadge() {
        MessageFlow.signInAndConnect()
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        val activity = StartFlow.follow(MainActivity::class.java)
        // what is unread already (the other cases' events from the system account count too)
        var before: Int? = null
        RongIMClient.getInstance().getUnreadCount(object : RongIMClient.ResultCallback<Int>() {
            override fun onSuccess(count: Int?) { before = count }
            override fun onError(code: RongIMClient.ErrorCode?) {}
        }, Conversation.ConversationType.PRIVATE)
        waitUntil("the unread count") { before != null }
        MessageFlow.receiveText(10003L, "山川", "在吗")
        val badge = activity.findViewById<android.widget.TextView>(com.veldalin.jiuliao.R.id.tv_unread_count)
        waitUntil("the badge") { badge.isShown && badge.text.toString() == "${before!! + 1}" }
    }

    @Test
    fun antiFraudTipsShowAndAreClosed() {
        val activity = openMain()
        deliverEvent("AntiFraudTips", """{"pic":[],"title":"谨防诈骗","content":"不要给陌生人转账","time":0}""")
        waitUntil("the tips") { texts(dialog(activity, RiskDialog::class.java.name)).containsAll(listOf("谨防诈骗", "不要给陌生人转账", "我已知晓")) }
        val risk = dialog(activity, RiskDialog::class.java.name)!!
        tap(risk.requireDialog().findViewById(R.id.okText))
        waitUntil("the tips to close") { !risk.isAdded }
    }

    @Test
    fun awardShowsItsGift() {
        val activity = openMain()
        deliverEvent("CommonAward", """{"awardName":"玫瑰","awardCount":"5","title":"恭喜获得"}""")
        waitUntil("the award") { texts(dialog(activity, CommonAwardDialog::class.java.name)).containsAll(listOf("恭喜获得", "玫瑰x5")) }
    }

    @Test
    fun failedVipOpeningIsTold() {
        val activity = openMain()
        deliverEvent("OpenVipResult", """{"success":false,"content":"VIP开通失败"}""")
        waitUntil("the notice") { "VIP开通失败" in texts(dialog(activity, CommonNoticeDialogFragment::class.java.name)) }
    }

    @Test
    fun disbandedFamilyIsToldByToast() {
        openMain()
        deliverEvent("DisbandFamily", """{"roomId":7,"familyName":"夜猫子","leaderId":10003}""")
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "该家族已被族长解散" }
    }
}
