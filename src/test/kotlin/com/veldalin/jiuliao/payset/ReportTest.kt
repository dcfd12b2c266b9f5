/*
 * Drives the report-a-user flow through the real screens under Robolectric and checks what reaches
 * the backend handlers. Setup signs in a fixed user and empties the shared ReportHandlers.reports
 * list first. open() walks from user 10001's home page, through the more menu, to ReportActivity.
 * The tests then answer the picture-picker and chat-evidence launches with results they build
 * themselves, tap submit, and check the filed record and ObjectStorage rather than the screen. The
 * second test checks that submit validates the type before the reason and files nothing while
 * either is missing.
 */
package com.veldalin.jiuliao.payset

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.backend.ObjectStorage
import com.veldalin.jiuliao.backend.ReportHandlers
import com.veldalin.jiuliao.common.bean.beans.ChatContent
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.ui.homepage.A1PAHomePageActivity
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.report.ChatReportActivity
import com.veldalin.jiuliao.ui.report.ReportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Reporting a user (/app/activity/ReportActivity from their page's more → 举报): a type, a reason,
 * a picture and the chat evidence picked in ChatReportActivity go to the backend, which lists the
 * report under mine; an empty type or reason is refused.
 */
@RunWith(RobolectricTestRunner::class)
class ReportTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        // ReportHandlers.reports is static and outlives a test, so it is emptied before each
        // sign-in; the filed-report test relies on this when it calls single().
        ReportHandlers.reports.clear()
        StartFlow.signIn("13800000003")
    }

    @After
    fun tearDown() = StartFlow.destroyLaunched()

    /**
     * Idling the main looper for a second before the tap runs any pending delayed work, such as a
     * page load, first. Idling again afterwards lets whatever the tap posted finish before the
     * next step reads the screen.
     */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        StartFlow.tap(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** 晚风's page, more → 举报. */
    private fun open(): ReportActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), A1PAHomePageActivity::class.java).putExtra("UserId", 10001L)
        val page = StartFlow.launch(A1PAHomePageActivity::class.java, intent)
        // The more button is tapped only once the nickname is filled, so the page has finished
        // loading user 10001.
        StartFlow.waitUntil("the page") { page.findViewById<TextView>(R.id.tv_nickname_content).text.isNotEmpty() }
        tap(page.findViewById(R.id.iv_more))
        // The action sheet is found by its fragment tag; the !! fails the test at once if the
        // first tap did not show it.
        tap(page.supportFragmentManager.findFragmentByTag("HomePageActionFragment")!!.requireView().findViewById(R.id.tv_report))
        return StartFlow.follow(ReportActivity::class.java)
    }

    private fun chooseType(report: ReportActivity, type: String) {
        val types = report.findViewById<RadioGroup>(R.id.rg_report_type)
        // Picks the radio child whose label equals type. If no label matches, first throws
        // NoSuchElementException, so a renamed type fails here instead of submitting with no type.
        tap((0 until types.childCount).map { types.getChildAt(it) }.first { (it as TextView).text == type })
    }

    @Test
    fun aReportWithItsEvidenceIsFiled() {
        val report = open()
        chooseType(report, "骚扰辱骂")
        report.findViewById<EditText>(R.id.et_reason).setText("多次发送骚扰信息")
        tap(report.findViewById(R.id.tv_add_pic))
        // Takes the picker launch that the add-picture tap recorded; its intent is passed back
        // below so the result reaches the same request.
        val gallery = shadowOf(report).nextStartedActivityForResult
        // Sixteen zero bytes give the upload a real file to read; the assertions never look at its
        // content.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "proof.png").apply { writeBytes(ByteArray(16)) }
        val picked = LocalMedia().apply { path = picture.path; mimeType = "image/png" }
        // PictureSelector.putIntentResult packs the chosen media in the form the selector itself
        // returns.
        shadowOf(report).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(picked)))
        tap(report.findViewById(R.id.ll_chat_evidence))
        val chat = shadowOf(report).nextStartedActivityForResult
        assertEquals(ChatReportActivity::class.java.name, chat.intent.component?.className)
        val evidence = arrayListOf(ChatContent("10001", "Text", "加我微信转账", "2026-08-01 10:00:00"))
        // One message is sent back as evidence, so the count label is expected to read 已选1条.
        shadowOf(report).receiveResult(chat.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("ChatReportList", evidence))
        assertEquals("已选1条", report.findViewById<TextView>(R.id.tv_chat_count).text.toString())

        tap(report.findViewById(R.id.btn_submit))
        // The activity finishing is the sign that the submit went through.
        StartFlow.waitUntil("the report filed") { report.isFinishing }
        val filed = ReportHandlers.reports.single()
        // The expected values, in order, are: creator 10003, meaning the signed-in user; target
        // 10001, the user whose page was opened; the chosen type; the typed reason; and the chat
        // evidence reduced to each message's content text.
        assertEquals(listOf(10003L, 10001L, "骚扰辱骂", "多次发送骚扰信息", listOf("加我微信转账")),
            listOf(filed.creatorId, filed.targetId, filed.reportType, filed.detail, filed.chats))
        // The one picture key must already be in ObjectStorage.objects, so the picture was
        // uploaded before the report was sent; on failure the message shows pics.
        assertTrue(filed.pics.toString(), filed.pics.single() in ObjectStorage.objects)
    }

    @Test
    fun anEmptyTypeOrReasonIsRefused() {
        val report = open()
        // With nothing filled in, the type is refused first. Only after a type is chosen does the
        // second submit get as far as the reason check.
        tap(report.findViewById(R.id.btn_submit))
        StartFlow.waitUntil("the type asked for") { ShadowToast.getTextOfLatestToast() == "请选择举报类型" }
        chooseType(report, "广告营销")
        tap(report.findViewById(R.id.btn_submit))
        StartFlow.waitUntil("the reason asked for") { ShadowToast.getTextOfLatestToast() == "请填写举报原因" }
        assertTrue(ReportHandlers.reports.isEmpty())
    }
}
