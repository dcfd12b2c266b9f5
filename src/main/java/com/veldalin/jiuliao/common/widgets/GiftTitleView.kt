/*
 * Inflates a fixed layout. Each time the selected state or the line switch changes, it works out
 * the text alpha and the underline visibility again from both.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldalin.jiuliao.common.R
import kotlinx.android.synthetic.main.view_gift_title.view.*

/**
 * 礼物面板的分类标题：文字、选中时文字下方的短线、右上角的新内容红点。
 */
class GiftTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var lineEnable = true
    // Set only after inflation, so refreshSelected skips any call made before the child views
    // exist.
    private var inflated = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_gift_title, this)
        inflated = true
        // Applies the look for the current selected state right after inflation.
        refreshSelected()
    }

    fun setContent(content: String) {
        tv.text = content
    }

    fun showContent(show: Boolean) {
        tv.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun showDot(show: Boolean) {
        // GONE takes the dot out of layout entirely, while hidden text keeps its space.
        gift_title_dot.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 是否在选中时显示下划线
     */
    fun showLine(show: Boolean) {
        lineEnable = show
        refreshSelected()
    }

    fun setTextType(typeface: Typeface) {
        tv.typeface = typeface
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        refreshSelected()
    }

    private fun refreshSelected() {
        // 父类构造时可能已调 setSelected，那时布局还没填充
        if (!inflated) return
        // Unselected titles are drawn at 60 percent opacity.
        tv.alpha = if (isSelected) 1f else 0.6f
        // INVISIBLE rather than GONE keeps the line's space, so selecting a title does not shift
        // its layout.
        gift_title_line.visibility = if (lineEnable && isSelected) View.VISIBLE else View.INVISIBLE
    }
}
