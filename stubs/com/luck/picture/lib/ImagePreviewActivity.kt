// Stand-in for the picture preview screen of the customised PictureSelector the app was built with
// (the PictureSelector on Maven Central has no ImagePreviewActivity): pages through the pictures of
// the "previewSelectList" extra (a list of LocalMedia), starting at the "position" extra, under a
// title bar with a back button (left_back), "n/N" (picture_title) and an action that subclasses
// fill in (right_action, hidden).
package com.luck.picture.lib

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.jiuliao.R
import kotlinx.android.synthetic.main.activity_image_preview.*

open class ImagePreviewActivity : AppCompatActivity() {
    protected val images = mutableListOf<LocalMedia>()

    /** The picture on screen. */
    protected val currentMedia: LocalMedia?
        get() = images.getOrNull(preview_pager.currentItem)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (intent.getSerializableExtra("previewSelectList") as? List<LocalMedia>)?.let { images.addAll(it) }
        setContentView(R.layout.activity_image_preview)
        val title = picture_title
        val pager = preview_pager
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = SimpleDraweeView(container.context)
                view.setImageURI(images[position].path)
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                title.text = "${position + 1}/${images.size}"
            }
        })
        val position = intent.getIntExtra("position", 0).coerceIn(0, maxOf(images.size - 1, 0))
        pager.currentItem = position
        title.text = if (images.isEmpty()) "" else "${position + 1}/${images.size}"
        left_back.setOnClickListener { finish() }
    }
}
