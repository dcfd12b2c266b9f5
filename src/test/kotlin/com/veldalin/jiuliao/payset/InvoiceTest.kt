package com.veldalin.jiuliao.payset

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.veldalin.jiuliao.backend.PayHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.invoicing.ApplyInvoiceActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.tencent.mmkv.MMKV
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Applying for an invoice (ApplyInvoiceActivity, reached by its Intent): the amount is what the
 * user's paid orders add up to; a paid order is made by this test alone.
 */
@RunWith(RobolectricTestRunner::class)
class InvoiceTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        StartFlow.prepare()
        StartFlow.signIn("13900000011")
    }

    private fun tap(view: View) {
        // the app ignores a second tap within 500 ms of wall-clock time
        Thread.sleep(550)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(): ApplyInvoiceActivity {
        val activity = StartFlow.launch(ApplyInvoiceActivity::class.java)
        StartFlow.waitUntil("the invoice amount") { activity.findViewById<android.widget.TextView>(R.id.tv_money).text.isNotEmpty() }
        return activity
    }

    private fun amount(activity: ApplyInvoiceActivity) = activity.findViewById<android.widget.TextView>(R.id.tv_money).text.toString()

    @Test
    fun paidMoneyIsInvoiced() {
        val before = amount(open()).removeSuffix("元").toDouble()
        PayHandlers.orders += PayHandlers.Order("T1", SessionUtils.getUserId(), 30.0, 300).also { it.paid = true }
        val activity = open()
        assertTrue(StartFlow.visibleTexts(activity.window.decorView).contains("${before + 30.0}元"))
        activity.findViewById<EditText>(R.id.et_invoice_name).setText("张三")
        activity.findViewById<EditText>(R.id.et_email).setText("zhangsan@example.com")
        tap(activity.findViewById(R.id.tv_create_invoice))
        StartFlow.waitUntil("the application to go through") { activity.isFinishing }
        assertEquals("开票申请提交成功。", ShadowToast.getTextOfLatestToast())
        val after = open()
        assertEquals("0.0元", amount(after))
        assertFalse(after.findViewById<View>(R.id.tv_create_invoice).isEnabled)
    }

    @Test
    fun unpaidOrdersAddNothingToInvoice() {
        val before = amount(open())
        PayHandlers.orders += PayHandlers.Order("T2", SessionUtils.getUserId(), 30.0, 300)
        assertEquals(before, amount(open()))
    }

    @Test
    fun emptyTitleIsRefused() {
        PayHandlers.orders += PayHandlers.Order("T3", SessionUtils.getUserId(), 30.0, 300).also { it.paid = true }
        val activity = open()
        activity.findViewById<EditText>(R.id.et_email).setText("zhangsan@example.com")
        tap(activity.findViewById(R.id.tv_create_invoice))
        assertEquals("请输入抬头名称", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun companyWithoutTaxNumberIsRefused() {
        PayHandlers.orders += PayHandlers.Order("T4", SessionUtils.getUserId(), 30.0, 300).also { it.paid = true }
        val activity = open()
        tap(activity.findViewById(R.id.tv_type_company))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_company_tax_no).visibility)
        activity.findViewById<EditText>(R.id.et_invoice_name).setText("某某公司")
        activity.findViewById<EditText>(R.id.et_email).setText("tax@example.com")
        tap(activity.findViewById(R.id.tv_create_invoice))
        assertEquals("请输入公司税号", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
