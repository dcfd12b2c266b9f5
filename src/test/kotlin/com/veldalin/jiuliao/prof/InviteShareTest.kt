package com.veldalin.jiuliao.prof

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.share.InviteShareActivity
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.start.StartFlow.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The invite share panel (/core/activity/InviteShareActivity with TYPE "Invite", as the test
 * screen and web pages open it): my invite code on the backend's posters, and the share targets;
 * sharing to WeChat goes through LoginAndShareService, which finds no WeChat on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class InviteShareTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
    }

    @Test
    fun myInviteCodeIsShownAndWeChatSharingNeedsWeChat() {
        StartFlow.signIn()
        ARouter.getInstance().build("/core/activity/InviteShareActivity").withString(IntentParamKey.TYPE.name, "Invite").navigation()
        val activity = StartFlow.follow(InviteShareActivity::class.java)
        waitUntil("the posters") { StartFlow.visibleTexts(activity.window.decorView).contains("邀请码J10001") }
        assertTrue(StartFlow.visibleTexts(activity.window.decorView).containsAll(listOf("微信好友", "朋友圈", "保存图片")))

        val targets = activity.findViewById<RecyclerView>(R.id.rv_share_types)
        StartFlow.tap(targets.findViewHolderForAdapterPosition(0)!!.itemView)
        waitUntil("the answer of the share service") { ShadowToast.getTextOfLatestToast() == "您还没有安装微信" }
        assertFalse(activity.isFinishing)
    }
}
