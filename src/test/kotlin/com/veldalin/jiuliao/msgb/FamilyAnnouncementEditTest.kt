package com.veldalin.jiuliao.msgb

import android.content.Intent
import android.widget.EditText
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.core.ui.message.activity.FamilyAnnouncementEditActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The family announcement edit page as the family notice opens it (an Intent with the family id
 * and the current text): the new text is published to the backend and the page closes.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyAnnouncementEditTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        StartFlow.signIn()
    }

    @Test
    fun publishStoresTheAnnouncementAndCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FamilyAnnouncementEditActivity::class.java)
            .putExtra(FamilyAnnouncementEditActivity.FAMILY_ID, 31L)
            .putExtra(FamilyAnnouncementEditActivity.CONTENT, "旧公告")
        val activity = StartFlow.launch(FamilyAnnouncementEditActivity::class.java, intent)
        val et = activity.findViewById<EditText>(R.id.et)
        assertEquals("旧公告", et.text.toString())
        et.setText("周六晚八点语音派对")
        StartFlow.tap(activity.findViewById<HeaderPageView>(R.id.pagerHeader).textOperation)
        StartFlow.waitUntil("the announcement to be published") { activity.isFinishing }
        assertEquals("周六晚八点语音派对", BackendStandIn.store.family(31L).announcement)
        assertTrue(activity.isFinishing)
    }
}
