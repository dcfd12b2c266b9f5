/*
 * Launches DressActivity for user 10001 with the Medal extra set, signed in as a different user,
 * and checks the medal view. It waits for the owner's nickname to appear, which shows the user has
 * loaded, then checks for the title and a count of zero.
 */
package com.veldalin.jiuliao.prof

import android.content.Intent
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.ui.homepage.DressActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A user's medals as their page opens them (DressActivity.newInstance's Intent with Medal): the
 * owner and how many they hold.
 */
@RunWith(RobolectricTestRunner::class)
class DressTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        StartFlow.signIn("13800000003")
    }

    @Test
    fun showsTheMedalsOfAUser() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DressActivity::class.java)
            .putExtra("UserId", 10001L)
            .putExtra(DressActivity.Medal, true)
        val activity = StartFlow.launch(DressActivity::class.java, intent)
        StartFlow.waitUntil("the medals") { StartFlow.visibleTexts(activity.window.decorView).contains("晚风") }
        // The seed user holds no medals, so the count line reads 累计获得 0.
        assertTrue(StartFlow.visibleTexts(activity.window.decorView).containsAll(listOf("勋章列表", "累计获得 0")))
    }
}
