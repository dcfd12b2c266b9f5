package com.veldalin.jiuliao.msgb

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity
import com.veldalin.jiuliao.core.ui.message.fragment.family.FamilyParentFragment
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The family tab as the main screen holds it (FamilyParentFragment): its tabs from the backend,
 * the hot tab listing the families, and a family opening its chat.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyListTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        StartFlow.signIn()
    }

    @Test
    fun hotTabListsFamiliesAndOpensTheirChat() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FamilyParentFragment.newInstance()).commitNow()
        val screen = { StartFlow.visibleTexts(activity.window.decorView) }
        StartFlow.waitUntil("the tabs") { screen().containsAll(listOf("日榜", "热门", "同城")) }
        StartFlow.waitUntil("the family list") { screen().contains("晚风小筑") }
        val list = activity.window.decorView.findViewsWithText("晚风小筑")
        val card = generateSequence(list) { it.parent as? View }.first { it.parent is RecyclerView }
        StartFlow.tap(card)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GroupConversationActivity::class.java.name, started.component?.className)
        assertEquals(31L, started.getLongExtra("TargetUserId", 0L))
    }

    private fun View.findViewsWithText(text: String): View {
        val out = ArrayList<View>()
        findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT)
        return out.first { it.isShown }
    }
}
