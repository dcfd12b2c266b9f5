/*
 * Builds an upheld report with ReportHandlers.file and RecoverHandlers.uphold, then reaches
 * CatchBackDetailActivity in two ways: the report details' action button, and a row in the report
 * center's tab whose typeCode is 3. The appeal path submits AppealFillDialog empty first,
 * expecting a refusal and an unchanged status. It then fills the mobile field and the first reason
 * and checks that both are saved. The confirm path compares the user's bean balance before and
 * after, expecting it to rise by 100.
 */
package com.veldalin.jiuliao.call

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.RecoverHandlers
import com.veldalin.jiuliao.backend.ReportHandlers
import com.veldalin.jiuliao.common.bean.beans.ReportTab
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.ReportTabAdapter
import com.veldalin.jiuliao.core.ui.report.AppealFillDialog
import com.veldalin.jiuliao.core.ui.report.CatchBackDetailActivity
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
import org.robolectric.shadows.ShadowToast

/**
 * The recovery after an upheld report (CatchBackDetailActivity): reached from the report's details
 * (追回详情) or the report center's recovery tab (作品恢复); the reporter confirms the recovered beans
 * (credited to the balance) or appeals the amount (AppealFillDialog: a phone number is required).
 */
@RunWith(RobolectricTestRunner::class)
class RecoveryTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        // Both maps are cleared, so lists and counts in a test see only the records that test
        // files.
        ReportHandlers.reports.clear()
        RecoverHandlers.recoveries.clear()
    }

    /**
     * Visible texts of the whole window, read fresh on each call because the wait loops poll it.
     */
    private fun texts(activity: Activity) = StartFlow.visibleTexts(activity.window.decorView)

    @Test
    fun theRecoveryOfAnUpheldReportIsAppealed() {
        StartFlow.signIn()
        // 晚风 reported 山川, and the platform upheld it, recovering 100 beans
        val report = ReportHandlers.file(10001L, 10003L, "诈骗", "骗走了100金币")
        // The upheld recovery starts with status Wait and is for 100 BEANS. The test reads and
        // asserts on this object directly.
        val recovery = RecoverHandlers.uphold(report, "BEANS", 100)
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportDetailsActivity::class.java).putExtra("REPORT_ID", report.reportId)
        val details = StartFlow.launch(ReportDetailsActivity::class.java, intent)
        waitUntil("the upheld report") { texts(details).contains("追回详情") }

        tap(details.findViewById<View>(R.id.btn_action))
        // details is passed so follow looks for the activity started from that screen.
        val detail = StartFlow.follow(CatchBackDetailActivity::class.java, details)
        waitUntil("the recovery") { texts(detail).contains("待确认") }
        assertTrue(texts(detail).toString(), texts(detail).containsAll(listOf("金币追回详情", "100", "诈骗", "申诉", "确认")))

        tap(detail.findViewById<View>(R.id.tv_appeal))
        waitUntil("the appeal form") { detail.supportFragmentManager.findFragmentByTag("AppealFillDialog")?.view != null }
        val dialog = detail.supportFragmentManager.findFragmentByTag("AppealFillDialog") as AppealFillDialog
        val submit = dialog.requireView().findViewById<TextView>(R.id.tv_submit)
        // Submitting with no mobile number is refused, and recovery.status stays Wait.
        tap(submit)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "请填写联系手机号" }
        assertEquals("Wait", recovery.status)

        dialog.requireView().findViewById<EditText>(R.id.et_mobile).setText("13800000001")
        // rb_reason_1 is stored as appealReason 1, as asserted below.
        dialog.requireView().findViewById<RadioButton>(R.id.rb_reason_1).isChecked = true
        tap(submit)
        waitUntil("the appeal") { texts(detail).contains("已申诉") }
        assertEquals("13800000001", recovery.appealMobile)
        assertEquals(1, recovery.appealReason)
        // The appeal action's label no longer appears once the appeal is in.
        assertTrue(!texts(detail).contains("申诉"))
    }

    @Test
    fun recoveredBeansAreConfirmedFromTheRecoveryTab() {
        StartFlow.signIn()
        val recovery = RecoverHandlers.uphold(ReportHandlers.file(10001L, 10003L, "诈骗", "骗走了100金币"), "BEANS", 100)
        // Balance taken before confirming, so the final check works whatever the user's starting
        // beans are.
        val beans = BackendStandIn.store.user(10001).beans
        ARouter.getInstance().build("/core/activity/ReportCenterActivity").navigation()
        val center = StartFlow.follow(ReportCenterActivity::class.java)
        // Walks the indicator's view tree one level at a time. generateSequence stops when a level
        // has no children, because ifEmpty returns null. As a lambda it is re-run on each poll,
        // since the tab titles are added after the activity starts.
        val title = { generateSequence(listOf<View>(center.findViewById(R.id.magic_indicator))) { views ->
            views.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }.ifEmpty { null }
        }.flatten().firstOrNull { it is TextView && it.text == "作品恢复" } }
        waitUntil("the recovery tab") { title() != null }
        // The tap goes to the title's parent, the container around the tab label.
        tap(title()!!.parent as View)
        // Finds the tab fragment with typeCode 3 and forces measure and layout on its
        // RecyclerView, because view holders exist only after layout. Every step is null-safe, so
        // polling tolerates a fragment or view that is not yet created.
        val list = {
            center.supportFragmentManager.fragments.filterIsInstance<ReportTabFragment>()
                .firstOrNull { it.requireArguments().getParcelable<ReportTab>(IntentParamKey.TAB_TYPE.name)?.typeCode == 3 }
                ?.view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        }
        // The adapter's data count is compared, since the view count can include extra rows.
        waitUntil("the recovery listed") { (list()?.adapter as? ReportTabAdapter)?.data?.size == 1 }
        val row = list()!!.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(StartFlow.visibleTexts(row).containsAll(listOf("诈骗", "100", "待确认")))
        tap(row)
        val detail = StartFlow.follow(CatchBackDetailActivity::class.java, center)
        waitUntil("the recovery") { texts(detail).contains("待确认") }

        tap(detail.findViewById<View>(R.id.tv_ensure_amount))
        waitUntil("the beans credited") { detail.findViewById<TextView>(R.id.tv_status_title).text == "已到账" }
        assertEquals("Credited", recovery.status)
        // Confirming credits exactly the 100 recovered beans to 10001's balance.
        assertEquals(beans + 100, BackendStandIn.store.user(10001).beans)
    }
}
