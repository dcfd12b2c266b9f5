/*
 * Checks the seal list under Robolectric. A seal is put straight into AccountHandlers.seals for
 * the signed-in user, then SealListActivity is launched with actions enabled. The test taps the
 * row, finds the hide action in the bottom sheet by its label, and waits for the confirmation
 * toast. It then reads the same Seal object to see what the backend changed.
 */
package com.veldalin.jiuliao.payset

import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.backend.AccountHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.ui.user.SealListActivity
import com.veldalin.jiuliao.start.StartFlow
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * My seals (SealListActivity as the mine tab opens it, with its actions): a seal another user gave
 * shows, and hiding it is saved at the backend.
 */
@RunWith(RobolectricTestRunner::class)
class SealTest {

    /**
     * Filled in by setUp from the sign-in result; the seal below is addressed to this id.
     */
    private var userId = 0L

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        StartFlow.prepare()
        userId = StartFlow.signIn("13900000017").userId
    }

    @Test
    fun sealIsHidden() {
        // the seed user 10001 (晚风) gave this user a seal
        val seal = AccountHandlers.Seal(7, userId, 10001L, "知心好友")
        // The seal is added before the screen opens, so the list's first load already contains it.
        AccountHandlers.seals += seal
        // EnableAction is passed the way the mine tab passes it; the tap below relies on the row
        // opening the action sheet.
        val intent = Intent(RuntimeEnvironment.getApplication(), SealListActivity::class.java).putExtra("EnableAction", true)
        val activity = StartFlow.launch(SealListActivity::class.java, intent)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        StartFlow.waitUntil("the seal from 晚风") { StartFlow.visibleTexts(list).contains("晚风") }
        // Guards the row layout: a first child as tall as the RecyclerView would mean a row is
        // stretching to fill the whole list.
        assertTrue("a row, not the whole list", list.getChildAt(0).height < list.height)
        // The expiry line is built from the seal's own expTime, so the expected text follows
        // whatever value the backend set.
        assertTrue(StartFlow.visibleTexts(list).contains("有效期至：${seal.expTime}"))
        StartFlow.tap(list.getChildAt(0))
        StartFlow.waitUntil("the seal actions") { activity.supportFragmentManager.findFragmentByTag("BottomActionDialog") != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("BottomActionDialog") as DialogFragment
        val actions = sheet.requireView().findViewById<ViewGroup>(R.id.ll_bottom_actions)
        // single fails if no action, or more than one action, shows the hide label.
        val hide = (0 until actions.childCount).map { actions.getChildAt(it) }
            .single { StartFlow.visibleTexts(it).contains("隐藏盖章") }
        StartFlow.tap(hide)
        // the app tells of the hide once the backend has answered
        StartFlow.waitUntil("the hide shown") { ShadowToast.getTextOfLatestToast() == "已隐藏此盖章" }
        // The backend changes the same Seal instance in place, setting show to "False" and
        // showType to "Homepage". The row is still listed afterwards, so hiding affects where the
        // seal shows, not whether it is in the list.
        assertEquals("False", seal.show)
        assertEquals("Homepage", seal.showType)
        assertTrue(StartFlow.visibleTexts(list).contains("晚风"))
    }
}
