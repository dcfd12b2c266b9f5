package com.veldalin.jiuliao.message

import androidx.fragment.app.FragmentActivity
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.Relation
import com.veldalin.jiuliao.common.bean.forms.WatchForm
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.ui.message.fragment.WatchFragment
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The watch list (WatchFragment of one visit type): who has seen me, with how often.
 */
@RunWith(RobolectricTestRunner::class)
class WatchListTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @Test
    fun whoSawMeShowsWithTheirVisits() {
        StartFlow.prepare()
        val session = StartFlow.signIn()
        // Server side: 山川 (10003) opened my page twice; I opened 小鹿's (10004).
        BackendStandIn.store.visits.add(Relation(10003L, session.userId))
        BackendStandIn.store.visits.add(Relation(10003L, session.userId))
        BackendStandIn.store.visits.add(Relation(session.userId, 10004L))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, WatchFragment.newInstance(WatchForm.SeenMe)).commitNow()
        StartFlow.waitUntil("the visitor") {
            StartFlow.visibleTexts(activity.window.decorView).containsAll(listOf("山川", "第2次"))
        }
        assertFalse(StartFlow.visibleTexts(activity.window.decorView).contains("小鹿"))
    }
}
