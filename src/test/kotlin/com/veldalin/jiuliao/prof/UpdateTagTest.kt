/*
 * Robolectric test that drives UpdateTagActivity against the BackendStandIn store, from the Intent
 * that opens it to the saved result. setUp signs in as MOBILE and empties that user's tag ids, so
 * the screen starts with nothing chosen. The test waits for the adapter to fill, then finds the 音乐
 * row by its index in the adapter's data. It scrolls there and matches the bound child by its
 * text, taps it, saves, and reads the chosen ids back from the store. The tap helper settles the
 * main looper before and after each tap.
 */
package com.veldalin.jiuliao.prof

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.UpdateTagAdapter
import com.veldalin.jiuliao.core.ui.homepage.UpdateTagActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * My tags as EditInfoActivity opens them (an Intent to UpdateTagActivity): the tags load with
 * my count, a tap selects one, save stores the choice.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateTagTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        StartFlow.signIn(MOBILE)
        // The counter can only read 已选 0/5, and the saved list can only be exactly one id, because
        // this list starts empty.
        BackendStandIn.store.userByMobile(MOBILE)!!.tagIds = mutableListOf()
    }

    private fun tap(view: View) {
        // Advancing the clock a second first runs main-looper work posted with a delay. The idle
        // after the tap runs what the click posted, so the counter is read after the tap's
        // effects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        StartFlow.tap(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun choosesATagAndSavesIt() {
        val activity = StartFlow.launch(UpdateTagActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UpdateTagActivity::class.java))
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        StartFlow.waitUntil("the tags") { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(StartFlow.visibleTexts(activity.window.decorView).contains("已选 0/5"))
        val position = (list.adapter as UpdateTagAdapter).data.indexOfFirst { it.tagName == "音乐" }
        // RecyclerView only has children for laid-out rows, so the list must scroll to the row and
        // idle before it can be searched. A row matches only if its whole visible text is exactly
        // 音乐.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { StartFlow.visibleTexts(it) == listOf("音乐") }
        tap(row)
        assertTrue(StartFlow.visibleTexts(activity.window.decorView).contains("已选 1/5"))
        tap(activity.findViewById(R.id.tv_save))
        StartFlow.waitUntil("the tags saved") { activity.isFinishing }
        // The expected single id assumes the store keeps 音乐 as tag 2.
        assertEquals(listOf(2L), BackendStandIn.store.userByMobile(MOBILE)!!.tagIds)
    }

    companion object {
        const val MOBILE = "13800000003"
    }
}
