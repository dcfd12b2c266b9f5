package com.veldalin.jiuliao.call

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.ReportHandlers
import com.veldalin.jiuliao.common.bean.beans.ReportTab
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.ReportTabAdapter
import com.veldalin.jiuliao.core.ui.report.ReportCenterActivity
import com.veldalin.jiuliao.core.ui.report.ReportDetailsActivity
import com.veldalin.jiuliao.core.ui.report.ReportTabFragment
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.start.StartFlow.tap
import com.veldalin.jiuliao.start.StartFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The report center (/core/activity/ReportCenterActivity, the mine tab's entry): the tab of my
 * reports and the tab of reports on me, each a ReportTabFragment over the backend stand-in; a row
 * of mine opens its details, and a waiting one is revoked from the list.
 */
@RunWith(RobolectricTestRunner::class)
class ReportCenterTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        ReportHandlers.reports.clear()
    }

    private fun openCenter(): ReportCenterActivity {
        StartFlow.signIn()
        ARouter.getInstance().build("/core/activity/ReportCenterActivity").navigation()
        return StartFlow.follow(ReportCenterActivity::class.java)
    }

    /** The list of the tab whose typeCode is [code], with its rows laid out. */
    private fun list(activity: ReportCenterActivity, code: Int): RecyclerView {
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<ReportTabFragment>()
            .first { it.requireArguments().getParcelable<ReportTab>(IntentParamKey.TAB_TYPE.name)?.typeCode == code }
        return tab.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
    }

    private fun texts(view: View) = StartFlow.visibleTexts(view)

    /** The records the tab shows (the adapter's count also holds its load-more row). */
    private fun records(list: RecyclerView) = (list.adapter as ReportTabAdapter).data.size

    private fun row(list: RecyclerView) = list.findViewHolderForAdapterPosition(0)!!.itemView

    @Test
    fun myReportsAndReportsOnMeAreListed() {
        // what the report screen's submit would file: 晚风 reports 山川, 青柠 reports 晚风
        val mine = ReportHandlers.file(10001L, 10003L, "骚扰辱骂", "多次发送骚扰信息")
        ReportHandlers.file(10002L, 10001L, "虚假资料", "头像不是本人")
        val activity = openCenter()
        waitUntil("my reports") { records(list(activity, 1)) == 1 }
        assertTrue(texts(row(list(activity, 1))).containsAll(listOf("山川", "骚扰辱骂", "待处理", "撤回")))

        tap(row(list(activity, 1)))
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(ReportDetailsActivity::class.java.name, details.component?.className)
        assertEquals(mine.reportId, details.getStringExtra("REPORT_ID"))

        val title = generateSequence(listOf<View>(activity.findViewById(R.id.magic_indicator))) { views ->
            views.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }.ifEmpty { null }
        }.flatten().first { it is TextView && it.text == "举报我的" }
        tap(title.parent as View)
        waitUntil("the reports on me") { activity.supportFragmentManager.fragments.size >= 2 && records(list(activity, 2)) == 1 }
        assertTrue(texts(row(list(activity, 2))).containsAll(listOf("虚假资料", "联系")))
    }

    @Test
    fun aWaitingReportIsRevokedFromTheListAndAHandledOneIsRefused() {
        val waiting = ReportHandlers.file(10001L, 10003L, "骚扰辱骂", "多次发送骚扰信息")
        val other = ReportHandlers.file(10001L, 10004L, "广告营销", "发广告")
        val activity = openCenter()
        waitUntil("my reports") { records(list(activity, 1)) == 2 }

        // the newest report is revoked meanwhile on another device, while this list still offers it
        other.status = "Revoke"
        tap(row(list(activity, 1)).findViewById(R.id.btn_report))
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "该举报已处理，不能撤销" }

        tap(list(activity, 1).findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.btn_report))
        waitUntil("the revoke") { waiting.status == "Revoke" && !texts(list(activity, 1).apply { layout(0, 0, 1080, 1920) }).contains("撤回") }
    }
}
