package com.veldalin.jiuliao.square

import android.Manifest
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.ObjectStorage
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import java.io.File

/**
 * Publishing a post from the square's publish button (route /core/activity/PublishStateActivity):
 * a text post reaches the backend; a post with two pictures, a topic and a place shows them on
 * another user's square, its grid fetching the pictures from the object storage; an empty post
 * can't be sent.
 */
@RunWith(RobolectricTestRunner::class)
class PublishTest {

    @Before
    fun setUp() {
        StartFlow.prepare()
        StartFlow.signIn()
    }

    private fun openSquare(): DynamicSquareFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val square = DynamicSquareFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, square).commitNow()
        // the window shown as a device's window manager shows it: Robolectric leaves an app window
        // GONE, and Fresco loads no picture into a view that isn't visible
        val root = activity.window.decorView.parent
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, true)
        return square
    }

    private fun openPublish(): PublishStateActivity {
        StartFlow.tap(openSquare().requireView().findViewById(R.id.publish_dynamic))
        return StartFlow.follow(PublishStateActivity::class.java)
    }

    /** The sheet shown under [tag] on [activity], once its list shows [text]; then the row is tapped. */
    private fun pick(activity: FragmentActivity, tag: String, text: String) {
        var row: View? = null
        StartFlow.waitUntil("$text in $tag") {
            val list = (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view?.findViewById<RecyclerView>(R.id.mRecyclerView)
            row = list?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { text in StartFlow.visibleTexts(it) } }
            row != null
        }
        StartFlow.tap(row!!)
    }

    /** The posts' picture grids under [root]. */
    private fun grids(root: View): List<RecyclerView> =
        if (root.id == R.id.rv_photos) listOf(root as RecyclerView)
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { grids(g.getChildAt(it)) } } ?: emptyList()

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
    fun aPostWithPicturesTopicAndPlaceIsShownOnAnotherUsersSquare() {
        // the consent given, as on a real start: the crash handler that it installs ends the process on an uncaught exception
        StartFlow.consent()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val publish = openPublish()
        // the add tile, then 图片 on the type sheet, opens the picture picker
        StartFlow.tap(publish.findViewById<RecyclerView>(R.id.addPicListView).getChildAt(0))
        StartFlow.waitUntil("the type sheet") { publish.supportFragmentManager.findFragmentByTag("ChoosePublishTypeFragment")?.view != null }
        StartFlow.tap(publish.supportFragmentManager.findFragmentByTag("ChoosePublishTypeFragment")!!.requireView().findViewById(R.id.view_second))
        var picker: ShadowActivity.IntentForResult? = null
        StartFlow.waitUntil("the picture picker") { picker = picker ?: shadowOf(publish).nextStartedActivityForResult; picker != null }
        assertTrue(picker!!.intent.component!!.className.startsWith("com.luck.picture.lib."))
        // the picker answers with the pictures chosen, as PictureSelector hands its result back
        val media = listOf(8, 6).map { size ->
            val file = File(app.cacheDir, "sky$size.png")
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file)
            LocalMedia().apply { path = file.path; mimeType = "image/png"; width = size; height = size }
        }
        shadowOf(publish).receiveResult(picker!!.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(ArrayList(media)))
        StartFlow.waitUntil("the picture on the publish screen") {
            val tile = publish.findViewById<RecyclerView>(R.id.addPicListView).getChildAt(0)?.findViewById<ImageView>(R.id.iv_picture)
            (tile?.drawable as? BitmapDrawable)?.bitmap?.width == 8
        }

        StartFlow.tap(publish.findViewById(R.id.ll_topic))
        pick(publish, "ChooseTopicFragment", "晒晒晚霞")
        assertEquals("晒晒晚霞", publish.findViewById<TextView>(R.id.tv_topic_title).text.toString())
        StartFlow.waitUntil("the location") { publish.findViewById<TextView>(R.id.tv_location).text.toString() == "杭州市" }
        StartFlow.tap(publish.findViewById(R.id.ll_location))
        pick(publish, "ChooseLocationFragment", "杭州大厦")
        assertEquals("杭州大厦", publish.findViewById<TextView>(R.id.tv_location).text.toString())

        publish.findViewById<EditText>(R.id.input_text).setText("晚霞又来了")
        StartFlow.tap(publish.findViewById<TextView>(R.id.tv_publish))
        StartFlow.waitUntil("the post published") { publish.isFinishing }
        val post = BackendStandIn.store.posts.single { it.content == "晚霞又来了" }
        assertEquals(listOf(61L, 2, "杭州市", "杭州大厦"), listOf(post.groupId, post.pics.size, post.city, post.location))

        StartFlow.signIn("13800000003")
        val square = openSquare()
        var texts = emptyList<String>()
        StartFlow.waitUntil("the post on the square") {
            texts = StartFlow.visibleTexts(square.requireView())
            "晚霞又来了" in texts
        }
        assertTrue("晒晒晚霞" in texts)
        assertTrue(texts.any { it.endsWith("\u318d杭州市\u318d杭州大厦") })
        // the grid's pictures, each asked for in its !350 style, are the bytes that were picked
        StartFlow.waitUntil("the grid's pictures") {
            grids(square.requireView()).any { grid ->
                "晚霞又来了" in StartFlow.visibleTexts(grid.parent.parent as View) && grid.childCount == 2 &&
                    (0 until 2).all { grid.getChildAt(it).findViewById<SimpleDraweeView>(R.id.sdv_photo).hierarchy.hasImage() }
            }
        }
        assertEquals(media.map { File(it.path).readBytes().toList() },
            post.pics.map { key -> ObjectStorage.fetched.last { it.first == "$key!350" }.second.toList() })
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
