/*
 * Builds list placeholder views in code: an empty page, a loading page and an error page. Each is
 * a centered vertical LinearLayout given match-parent RecyclerView layout params, so that it fills
 * its container inside a list, with a centered grey message beneath an optional image. It also has
 * a bounds-checked helper for refreshing a single item and one for setting the pull-to-refresh
 * color.
 */
package com.veldalin.jiuliao.common.helper

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.veldalin.jiuliao.common.R

/**
 * 列表用到的空、加载中、出错的占位页，以及刷新样式
 */
object MixedHelper {

    /**
     * 只刷新一条，列表正在布局时延后刷新
     */
    fun safeNotifyItem(index: Int, recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        // Out-of-range indexes are ignored rather than notified; e.g. index 5 with itemCount 5
        // does nothing.
        if (index < 0 || index >= adapter.itemCount) return
        // Notifying while RecyclerView is computing layout throws IllegalStateException, so the
        // change is posted to run after the current pass.
        if (recyclerView.isComputingLayout) {
            recyclerView.post { adapter.notifyItemChanged(index) }
        } else {
            adapter.notifyItemChanged(index)
        }
    }

    fun setSwipeRefreshStyle(refreshLayout: SwipeRefreshLayout) {
        // Sets one color for the refresh spinner.
        refreshLayout.setColorSchemeColors(Color.parseColor("#AD61FE"))
    }

    /**
     * 空页面
     * @param hideImage 不显示图片
     * @param imgRes 图片，为空时用默认图
     * @param btnText 按钮文字，为空时不显示按钮
     */
    fun getEmptyView(
            context: Context,
            msg: String,
            hideImage: Boolean = false,
            imgRes: Int? = null,
            btnText: String? = null,
            onClick: View.OnClickListener? = null
    ): View {
        val layout = verticalLayout(context)
        if (!hideImage) {
            layout.addView(ImageView(context).apply { setImageResource(imgRes ?: R.drawable.common_empty_image) })
        }
        layout.addView(textView(context, msg))
        // The button is added only when btnText has text; onClick is set on the button, not on the
        // whole page.
        if (!btnText.isNullOrEmpty()) {
            layout.addView(TextView(context).apply {
                text = btnText
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#AD61FE"))
                // Horizontal padding is twice the vertical: 20 dp across and 10 dp top and bottom.
                val padding = DensityHelper.dp2px(10)
                setPadding(padding * 2, padding, padding * 2, padding)
                setOnClickListener(onClick)
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = DensityHelper.dp2px(15)
            })
        }
        return layout
    }

    fun getLoadingView(context: Context): View {
        val layout = verticalLayout(context)
        layout.addView(ProgressBar(context))
        return layout
    }

    /**
     * 出错页，点击重试
     */
    fun getErrorView(context: Context, msg: String?, onClick: View.OnClickListener? = null): View {
        val layout = verticalLayout(context)
        layout.addView(ImageView(context).apply { setImageResource(R.drawable.common_error_image) })
        layout.addView(textView(context, msg ?: ""))
        // The listener sits on the whole layout, so a tap anywhere on the error page triggers it.
        layout.setOnClickListener(onClick)
        return layout
    }

    private fun verticalLayout(context: Context) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        // Match-parent in both directions lets the placeholder fill the list area.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
    }

    private fun textView(context: Context, msg: String) = TextView(context).apply {
        text = msg
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#999999"))
        // Top padding spaces the message from the image or spinner above it.
        setPadding(0, DensityHelper.dp2px(10), 0, 0)
    }
}
