/*
 * Sends a red packet in the family chat and checks that the sender ranks first on the family's
 * contribution board. The steps must run in this order. The send sheet is filled in and sent. The
 * test then waits until family 31 has a stored red packet. Only after that does it open the board,
 * so the board loads after the gift is recorded.
 */
package com.veldalin.jiuliao.msgb

import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A family's contribution board as the family chat opens it: what a member gave to the family (a
 * red packet sent there) puts them first on the day board.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyContributionTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @Test
    fun redPacketSenderLeadsTheDayBoard() {
        val activity = MessageFlow.openFamilyChat()
        StartFlow.tap(activity.findViewById(R.id.tv_red_packet_send))
        // The sheet is found by its fragment tag. Waiting for its view keeps the findViewById
        // calls below from running before the sheet is laid out.
        StartFlow.waitUntil("the send sheet") { activity.supportFragmentManager.findFragmentByTag("SendRedPacketFragment")?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("SendRedPacketFragment")!!.requireView()
        // The total of 120 is the value the board should later show as the sender's contribution.
        // It is split into 3 packets.
        sheet.findViewById<EditText>(R.id.et_packet_total_coin).setText("120")
        sheet.findViewById<EditText>(R.id.et_packet_count).setText("3")
        StartFlow.tap(sheet.findViewById(R.id.tv_send))
        StartFlow.waitUntil("the packet on the server") { BackendStandIn.store.family(31L).redPackets.isNotEmpty() }

        StartFlow.tap(activity.findViewById(R.id.tv_contribution))
        StartFlow.waitUntil("the board") { (activity.supportFragmentManager.findFragmentByTag("ContributionFragment") as? DialogFragment)?.view != null }
        val board = (activity.supportFragmentManager.findFragmentByTag("ContributionFragment") as DialogFragment).requireView()
        // The board fills in after it opens, so the test waits for the score text before reading
        // the texts.
        StartFlow.waitUntil("the first place") { StartFlow.visibleTexts(board).contains("贡献值：120") }
        val texts = StartFlow.visibleTexts(board)
        // This relies on visibleTexts giving a row's nickname just before its score. If "贡献值：120"
        // is at index 5, the name is read from index 4.
        assertEquals("晚风", texts[texts.indexOf("贡献值：120") - 1])
    }
}
