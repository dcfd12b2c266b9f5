package com.veldalin.jiuliao.task

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.ui.task.A1PATaskCenterActivity
import com.veldalin.jiuliao.core.ui.task.TaskCenterActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The task center (/core/activity/TaskCenterActivity): its tabs and the default tab's tasks, with
 * their progress counted by the server from what the user did; an unfinished task opens where it
 * is done, a finished one opens nothing; the PA form lists every type's tasks at once.
 */
@RunWith(RobolectricTestRunner::class)
class TaskCenterTest {

    /** A seed user with no posts or messages yet and a complete profile. */
    private val MOBILE = "13800000002"

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    private fun open(): TaskCenterActivity {
        StartFlow.prepare()
        StartFlow.signIn(MOBILE)
        val activity = StartFlow.launch(TaskCenterActivity::class.java)
        StartFlow.waitUntil("the daily tasks") { StartFlow.visibleTexts(activity.window.decorView).contains("私信聊天") }
        return activity
    }

    /** The view that shows [title]. */
    private fun text(v: View, title: String): View? = when {
        v is TextView && v.text.toString() == title -> v
        v is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { text(v.getChildAt(it), title) }.firstOrNull()
        else -> null
    }

    /** The list row that shows [title]. */
    private fun row(root: View, title: String): View {
        var v = text(root, title)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    @Test
    fun tabsAndDailyTasksShow() {
        val texts = StartFlow.visibleTexts(open().window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("任务中心", "每日任务", "新手任务", "发布动态", "+20金币")))
    }

    @Test
    fun unfinishedTaskOpensWhereItIsDone() {
        val activity = open()
        StartFlow.tap(row(activity.window.decorView, "发布动态"))
        StartFlow.waitUntil("the publish screen") { StartFlow.reached("/core/activity/PublishStateActivity") }
    }

    @Test
    fun finishedTaskOpensNothing() {
        val activity = open()
        StartFlow.tap(text(activity.window.decorView, "新手任务")!!)
        StartFlow.waitUntil("the newcomer tasks") { StartFlow.visibleTexts(activity.window.decorView).contains("完善资料") }
        StartFlow.tap(row(activity.window.decorView, "完善资料"))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(StartFlow.lostRoutes.isEmpty())
    }

    @Test
    fun paFormListsEveryType() {
        CommonInit.appFlavor = AppPackageType.PUAI
        try {
            // By Intent: the route table picks the flavour's class when its group first loads
            StartFlow.prepare()
            StartFlow.signIn(MOBILE)
            val activity = StartFlow.launch(A1PATaskCenterActivity::class.java)
            StartFlow.waitUntil("the tasks") { StartFlow.visibleTexts(activity.window.decorView).contains("完善资料") }
            val texts = StartFlow.visibleTexts(activity.window.decorView)
            assertTrue(texts.toString(), texts.containsAll(listOf("任务中心", "每日任务", "私信聊天", "去完成", "新手任务", "已完成")))
        } finally {
            CommonInit.appFlavor = AppPackageType.BENAI
        }
    }
}
