package com.veldalin.jiuliao.call

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.MarriageHandlers
import com.veldalin.jiuliao.backend.ObjectStorage
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.marriage.FateCalcResultActivity
import com.veldalin.jiuliao.core.ui.marriage.FateCalculateActivity
import com.veldalin.jiuliao.core.ui.marriage.FateFilterActivity
import com.veldalin.jiuliao.core.ui.share.FateResultShareActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The fate calculator (/core/activity/FateCalculateActivity): the first start asks for my portrait
 * (the city of the one I look for); then the calculation finds, among the users of the other sex,
 * the one in that city, the result screen shows us both and sends its picture to that one's private
 * chat; its share button opens the share panel
 * (FateResultShareActivity), whose WeChat targets go through LoginAndShareService, which finds no
 * WeChat on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class FateCalculatorTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        // AppInterceptor refuses this route in the BA flavour
        CommonInit.appFlavor = AppPackageType.PUAI
        StartFlow.prepare()
        MarriageHandlers.portraits.clear()
        StartFlow.signIn()
    }

    /** The portrait (the city 杭州) chosen and the calculation run: the result screen. */
    private fun calculate(): FateCalcResultActivity {
        ARouter.getInstance().build("/core/activity/FateCalculateActivity").navigation()
        val home = StartFlow.follow(FateCalculateActivity::class.java)
        StartFlow.waitUntil("the fate home") { StartFlow.visibleTexts(home.window.decorView).contains("0人已参与") }

        StartFlow.tap(home.findViewById<View>(R.id.iv_start))
        val filter = StartFlow.follow(FateFilterActivity::class.java, home)
        StartFlow.waitUntil("the portrait options") { StartFlow.visibleTexts(filter.window.decorView).contains("TA所在的城市") }
        val options = filter.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<RecyclerView>(R.id.rv_child)
        // 不限, 杭州, 上海, 南京
        StartFlow.tap(options.findViewHolderForAdapterPosition(1)!!.itemView)
        StartFlow.tap(filter.findViewById<View>(R.id.iv_apply))
        StartFlow.waitUntil("the portrait saved") { filter.isFinishing }
        val started = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null)
        StartFlow.waitUntil("the portrait taken") { StartFlow.visibleTexts(home.window.decorView).contains("1人已参与") }

        StartFlow.tap(home.findViewById<View>(R.id.iv_start))
        return StartFlow.follow(FateCalcResultActivity::class.java, home)
    }

    @Test
    fun findsTheOneInTheChosenCity() {
        val result = calculate()
        val texts = StartFlow.visibleTexts(result.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("80", "同在杭州，缘分就在身边", "你们都在杭州")))
        StartFlow.waitUntil("the result picture sent") { BackendStandIn.store.chatMessages.any { it.from == 10001L && it.content in ObjectStorage.objects } }
    }

    @Test
    fun theResultIsSharedAndWeChatSharingNeedsWeChat() {
        val result = calculate()
        StartFlow.tap(result.findViewById<View>(R.id.tv_share))
        val share = StartFlow.follow(FateResultShareActivity::class.java)
        StartFlow.waitUntil("the QR code") { share.findViewById<ImageView>(R.id.iv_qr_code).drawable != null }
        val texts = StartFlow.visibleTexts(share.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("80", "微信好友", "朋友圈", "发动态", "保存图片")))

        val targets = share.findViewById<RecyclerView>(R.id.rv_share_types)
        StartFlow.tap(targets.findViewHolderForAdapterPosition(0)!!.itemView)
        StartFlow.waitUntil("the answer of the share service") { ShadowToast.getTextOfLatestToast() == "您还没有安装微信" }
        assertFalse(share.isFinishing)
    }
}
