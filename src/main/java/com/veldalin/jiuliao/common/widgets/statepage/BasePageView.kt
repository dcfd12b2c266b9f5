/*
 * Inflates one layout that holds a loading spinner and a tips block made of an image, title, text
 * and button, and exposes these views to subclasses. showTips hides the spinner and places the
 * tips block either centred or 100dp from the top. It then shows only the parts that have content.
 * The button forwards each click to whatever listener setListener stored last, so the listener can
 * change without registering the click handler again.
 */
package com.veldalin.jiuliao.common.widgets.statepage

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.suger.dp2px
import kotlinx.android.synthetic.main.view_state_page.view.*

/**
 * 状态页的底座：盖在内容上的加载圈，以及图片、标题、说明文字、按钮组成的提示块。
 * 按钮点击交给 setListener 设置的 ViewClickListener。
 */
open class BasePageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface ViewClickListener {
        fun onClick(v: View)
    }

    private var mListener: ViewClickListener? = null

    internal val loadingView: ProgressBar
    internal val tipsLayout: LinearLayout
    internal val imageView: ImageView
    internal val titleView: TextView
    internal val textView: TextView
    internal val buttonView: TextView

    init {
        // Inflating with this view as root attaches the layout's views, which the synthetic ids
        // below then look up.
        LayoutInflater.from(context).inflate(R.layout.view_state_page, this)
        loadingView = state_page_loading
        tipsLayout = state_page_tips
        imageView = state_page_image
        titleView = state_page_title
        textView = state_page_text
        buttonView = state_page_button
        // mListener is read at click time, so a null listener makes the button do nothing.
        buttonView.setOnClickListener { mListener?.onClick(it) }
    }

    // Returns this so that calls can be chained.
    fun setListener(listener: ViewClickListener?): BasePageView {
        mListener = listener
        return this
    }

    /**
     * 出错页：默认图、msg（为空时用默认文案）和重试按钮，按钮交给 setListener 设置的监听
     */
    fun onErrorView(msg: String?): BasePageView {
        // A null or empty msg falls back to the default error string. There is no title, and the
        // block sits near the top.
        showTips(
            R.drawable.common_error_image,
            null,
            if (msg.isNullOrEmpty()) context.getString(R.string.state_page_error) else msg,
            context.getString(R.string.state_page_retry),
            false
        )
        return this
    }

    /**
     * 显示提示块；imageRes 为 0 时不显示图片，title、btnText 为空时不显示标题、按钮
     */
    internal fun showTips(imageRes: Int, title: String?, text: String?, btnText: String?, isCenter: Boolean) {
        visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        tipsLayout.visibility = View.VISIBLE
        (tipsLayout.layoutParams as LayoutParams).apply {
            // When not centred, the block is centred horizontally at the top with a 100dp top
            // margin; when centred, the margin is zero.
            gravity = if (isCenter) Gravity.CENTER else Gravity.CENTER_HORIZONTAL or Gravity.TOP
            topMargin = if (isCenter) 0 else dp2px(100)
        }
        // Needed because the layout params were edited in place.
        tipsLayout.requestLayout()
        bind(imageView, imageRes != 0) { imageView.setImageResource(imageRes) }
        bind(titleView, !title.isNullOrEmpty()) { titleView.text = title }
        bind(textView, !text.isNullOrEmpty()) { textView.text = text }
        bind(buttonView, !btnText.isNullOrEmpty()) { buttonView.text = btnText }
    }

    private inline fun bind(view: View, shown: Boolean, fill: () -> Unit) {
        // Content is filled only when the view is shown. A hidden view keeps its old content but
        // is GONE.
        if (shown) fill()
        view.visibility = if (shown) View.VISIBLE else View.GONE
    }
}
