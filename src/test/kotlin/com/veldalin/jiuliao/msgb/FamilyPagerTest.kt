/*
 * Opens family 31's page for a signed-in user who is not yet a member, taps the join button, and
 * checks the result in three places: the member ids in the backend store, the member count on
 * screen, and whether the join button is still visible. setUp prepares StartFlow and signs in
 * before the test launches the activity with the family id as an extra.
 */
package com.veldalin.jiuliao.msgb

import android.content.Intent
import android.view.View
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.FamilyPagerActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A family's home page as the app opens it (the /message/activity/FamilyPagerActivity route with
 * the family id under IntentParamKey.ID): a user outside the family joins it.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyPagerTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        StartFlow.signIn("13800000003")
    }

    @Test
    fun joiningMakesTheUserAMember() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FamilyPagerActivity::class.java)
            .putExtra(IntentParamKey.ID.name, 31L)
        val activity = StartFlow.launch(FamilyPagerActivity::class.java, intent)
        // The texts are collected again on every call, so each wait and assertion sees the screen
        // as it is at that moment.
        val screen = { StartFlow.visibleTexts(activity.window.decorView) }
        // The join prompt must be on screen before the tap, or tv_join could be tapped before the
        // page has loaded its state.
        StartFlow.waitUntil("the family page") { screen().contains("晚风小筑") && screen().contains("申请加入") }
        StartFlow.tap(activity.findViewById(R.id.tv_join))
        // The join counts as done once the prompt is gone, so the store and the screen are only
        // checked after that.
        StartFlow.waitUntil("the join") { !screen().contains("申请加入") }
        assertTrue(10003L in BackendStandIn.store.family(31L).memberIds)
        // After the join, the count must read 3.
        assertTrue(screen().contains("成员：3"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_join).visibility)
    }
}
