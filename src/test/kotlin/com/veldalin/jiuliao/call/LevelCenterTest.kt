package com.veldalin.jiuliao.call

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.ui.level.LevelCenterActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The level center (/core/activity/LevelCenterActivity): my wealth and charm levels as the server
 * counts them from this run (a gift another user gave me), my name and what the next level needs.
 */
@RunWith(RobolectricTestRunner::class)
class LevelCenterTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
    }

    @Test
    fun showsMyLevels() {
        StartFlow.signIn()
        // 山川 gave me a 跑车 (520 beans): charm experience 520
        BackendStandIn.store.giftsReceived.getOrPut(10001L) { mutableMapOf() }[2] = 1
        ARouter.getInstance().build("/core/activity/LevelCenterActivity").navigation()
        val activity = StartFlow.follow(LevelCenterActivity::class.java)
        StartFlow.waitUntil("my level") { StartFlow.visibleTexts(activity.window.decorView).contains("还差100财富经验升级") }
        val texts = StartFlow.visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("等级中心", "晚风", "财富等级 0", "魅力等级 2")))
    }
}
