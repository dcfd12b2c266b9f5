/*
 * Opens the PA main page for a user with zero beans. The test waits for the home fragment's nearby
 * list and for the row whose nickname reads 晚风, then taps its greeting. That tap opens the
 * RechargeFastDialogFragment sheet. The test picks the sheet's first package and pays with Alipay
 * through PaFlavourPayTest.payWithAlipay. The order ends unpaid, so the beans stay at 0.
 */
package com.veldalin.jiuliao.payset

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.core.ui.main.eldhome.PAHomeEldFragment
import com.veldalin.jiuliao.core.ui.recharge.A1PARechargeFastDialogFragment
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The PA flavour's quick recharge sheet, which the home tab opens when a chat-up finds too few
 * beans; a purchase there ends unpaid. Its own class: after another main page in the same process
 * the home tab doesn't always load.
 */
@RunWith(RobolectricTestRunner::class)
class PaQuickRechargeTest {

    private val pay = PaFlavourPayTest()

    @Before
    fun setUp() = pay.setUp()

    @Test
    fun chatUpWithTooFewBeansOffersTheQuickRecharge() {
        // Zero beans is what makes the greeting open the quick recharge sheet.
        pay.me.beans = 0
        val main = pay.main()
        lateinit var nearby: RecyclerView
        StartFlow.waitUntil("the nearby list") {
            // firstOrNull keeps the poll false until the home fragment is attached, its first page
            // has a view and that view holds authorList.
            val home = main.supportFragmentManager.fragments.filterIsInstance<PAHomeEldFragment>().firstOrNull()
            home?.getFragment(0)?.view?.findViewById<RecyclerView>(R.id.authorList)?.also { nearby = it } != null
        }
        var row: View? = null
        StartFlow.waitUntil("晚风 nearby") {
            // The rows are searched again on each poll, because they bind as the list loads.
            row = (0 until nearby.childCount).map { nearby.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_nick_name)?.text?.toString() == "晚风" }
            row != null
        }
        StartFlow.tap(row!!.findViewById(R.id.lav_hello))
        lateinit var sheet: A1PARechargeFastDialogFragment
        StartFlow.waitUntil("the quick recharge") {
            (main.supportFragmentManager.findFragmentByTag("RechargeFastDialogFragment") as? A1PARechargeFastDialogFragment)?.also { sheet = it }?.view != null
        }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        StartFlow.waitUntil("the packages") { StartFlow.visibleTexts(list).containsAll(listOf("¥ 6", "60")) }
        // The first row is tapped here, while the recharge center in PaFlavourPayTest taps the
        // second.
        StartFlow.tap(list.getChildAt(0))
        pay.payWithAlipay(sheet.childFragmentManager)
        // The unpaid order leaves the beans at the 0 set above.
        assertEquals(0L, pay.me.beans)
    }
}
