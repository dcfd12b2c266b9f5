package com.veldalin.jiuliao.message

import android.content.Intent
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.Relation
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.ui.message.activity.VisitorActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The visitors list as the mine page opens it (an Intent to VisitorActivity): whoever viewed my
 * page shows, with how often.
 */
@RunWith(RobolectricTestRunner::class)
class VisitorsTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @Test
    fun visitorShows() {
        StartFlow.prepare()
        val session = StartFlow.signIn()
        // Server side: 山川 (10003) opened my page twice.
        repeat(2) { BackendStandIn.store.visits.add(Relation(10003L, session.userId)) }
        val activity = StartFlow.launch(VisitorActivity::class.java, Intent(RuntimeEnvironment.getApplication(), VisitorActivity::class.java))
        StartFlow.waitUntil("the visitor") { StartFlow.visibleTexts(activity.window.decorView).containsAll(listOf("山川", "第2次")) }
    }
}
