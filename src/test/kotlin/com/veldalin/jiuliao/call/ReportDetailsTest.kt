package com.veldalin.jiuliao.call

import android.content.Intent
import android.view.View
import com.veldalin.jiuliao.backend.ReportHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.report.ReportDetailsActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A report I filed on a user, as the report center opens it (ReportDetailsActivity by Intent with
 * REPORT_ID): whom I reported, why, and its state; while it waits I can revoke it.
 */
@RunWith(RobolectricTestRunner::class)
class ReportDetailsTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
    }

    @Test
    fun aWaitingReportIsShownAndRevoked() {
        StartFlow.signIn()
        // what the report screen's submit would file: 晚风 reports 山川
        val report = ReportHandlers.file(10001L, 10003L, "骚扰辱骂", "多次发送骚扰信息")
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportDetailsActivity::class.java).putExtra("REPORT_ID", report.reportId)
        val activity = StartFlow.launch(ReportDetailsActivity::class.java, intent)
        StartFlow.waitUntil("the report") { StartFlow.visibleTexts(activity.window.decorView).contains("山川") }
        val texts = StartFlow.visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("举报详情", "待处理", "骚扰辱骂", "多次发送骚扰信息", "撤销举报")))

        StartFlow.tap(activity.findViewById<View>(R.id.btn_action))
        StartFlow.waitUntil("the revoke") { StartFlow.visibleTexts(activity.window.decorView).contains("已撤销") }
        assertEquals("Revoke", report.status)
        assertTrue(!StartFlow.visibleTexts(activity.window.decorView).contains("撤销举报"))
    }
}
