package com.veldalin.jiuliao.square

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.main.dynamic_square.DynamicSquareFragment
import com.veldalin.jiuliao.core.ui.publish.PublishStateActivity
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Publishing a post from the square's publish button (route /core/activity/PublishStateActivity):
 * a text post reaches the backend; an empty post can't be sent.
 */
@RunWith(RobolectricTestRunner::class)
class PublishTest {

    @Before
    fun setUp() {
        StartFlow.prepare()
        StartFlow.signIn()
    }

    private fun openPublish(): PublishStateActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val square = DynamicSquareFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, square).commitNow()
        StartFlow.tap(square.requireView().findViewById(R.id.publish_dynamic))
        return StartFlow.follow(PublishStateActivity::class.java)
    }

    @Test
    fun aTextPostIsPublished() {
        val publish = openPublish()
        publish.findViewById<EditText>(R.id.input_text).setText("今晚一起看电影吧")
        StartFlow.tap(publish.findViewById<TextView>(R.id.tv_publish))
        StartFlow.waitUntil("the post published") { publish.isFinishing }
        val me = BackendStandIn.store.userByMobile("13800000001")!!
        assertEquals(1, BackendStandIn.store.posts.count { it.userId == me.userId && it.content == "今晚一起看电影吧" })
    }

    @Test
    fun anEmptyPostCantBeSent() {
        val publish = openPublish()
        val send = publish.findViewById<TextView>(R.id.tv_publish)
        assertFalse(send.isEnabled)
        publish.findViewById<EditText>(R.id.input_text).setText("   ")
        assertFalse(send.isEnabled)
        publish.findViewById<EditText>(R.id.input_text).setText("有话说")
        assertTrue(send.isEnabled)
    }
}
