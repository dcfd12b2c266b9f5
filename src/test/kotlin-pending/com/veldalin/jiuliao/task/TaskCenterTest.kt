package com.veldalin.jiuliao.task

import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.ui.task.TaskCenterActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The task center (/core/activity/TaskCenterActivity): its tabs and the default tab's tasks, with
 * their progress counted by the server from what the user did.
 */
@RunWith(RobolectricTestRunner::class)
class TaskCenterTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @Test
    fun tabsAndDailyTasksShow() {
        StartFlow.prepare()
        StartFlow.signIn()
        val activity = StartFlow.launch(TaskCenterActivity::class.java)
        StartFlow.waitUntil("the daily tasks") { StartFlow.visibleTexts(activity.window.decorView).contains("私信聊天") }
        val texts = StartFlow.visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("任务中心", "每日任务", "新手任务", "发布动态", "+20金币")))
    }
}
