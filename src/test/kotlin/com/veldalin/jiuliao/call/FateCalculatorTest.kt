package com.veldalin.jiuliao.call

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.marriage.FateCalcResultActivity
import com.veldalin.jiuliao.core.ui.marriage.FateCalculateActivity
import com.veldalin.jiuliao.core.ui.marriage.FateFilterActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The fate calculator (/core/activity/FateCalculateActivity): the first start asks for my portrait
 * (the city of the one I look for); then the calculation finds, among the users of the other sex,
 * the one in that city, and the result screen shows us both.
 */
@RunWith(RobolectricTestRunner::class)
class FateCalculatorTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        // AppInterceptor refuses this route in the BA flavour
        CommonInit.appFlavor = AppPackageType.PUAI
        StartFlow.prepare()
        StartFlow.signIn()
    }

    @Test
    fun findsTheOneInTheChosenCity() {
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
        val result = StartFlow.follow(FateCalcResultActivity::class.java, home)
        val texts = StartFlow.visibleTexts(result.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("80", "同在杭州，缘分就在身边", "你们都在杭州")))
    }
}
