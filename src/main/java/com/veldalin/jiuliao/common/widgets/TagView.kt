/*
 * Styles a single-line white label. Its background is built in setData from a pink or purple color
 * and per-corner radii.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.dp2pxf

/**
 * 角标：后台给什么文字就显示什么，圆角底色随所在的角变化。
 */
class TagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    /**
     * 礼物格子上的角标：字更小、底色不同
     */
    var giftTag = false

    /** 圆角：左上、右上、右下、左下 */
    private var corners = floatArrayOf(RADIUS, RADIUS, RADIUS, RADIUS)

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setSingleLine()
        setPadding(dp2px(4), 0, dp2px(4), 0)
    }

    /**
     * 角标所在的角：1 左上，2 右上，3 右侧。贴着边的那个角不带圆角
     */
    fun initProgramTag(type: Int) {
        // Radii are in dp and only reach the background on the next setData. For type 1 they are
        // 0, 6, 12 and 6 dp, and any type other than 1 or 2 squares the two right corners.
        corners = when (type) {
            1 -> floatArrayOf(0f, RADIUS, RADIUS * 2, RADIUS)
            2 -> floatArrayOf(RADIUS, 0f, RADIUS, RADIUS * 2)
            else -> floatArrayOf(RADIUS, 0f, 0f, RADIUS)
        }
    }

    /**
     * 在 LinearLayout 里靠右排
     */
    fun setAlignRight() {
        (layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.END
    }

    fun setData(tag: String) {
        text = tag
        // Gift tags use 9 sp text; other tags use 10 sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, if (giftTag) 9f else 10f)
        background = GradientDrawable().apply {
            setColor(Color.parseColor(if (giftTag) "#FF5A7E" else "#AD61FE"))
            val radii = FloatArray(8)
            // GradientDrawable takes eight values, an x and a y radius per corner in the order
            // top-left, top-right, bottom-right, bottom-left. Each dp radius is therefore
            // converted to pixels and written twice.
            corners.forEachIndexed { i, r -> radii[i * 2] = dp2pxf(r); radii[i * 2 + 1] = dp2pxf(r) }
            cornerRadii = radii
        }
    }

    private companion object {
        const val RADIUS = 6f
    }
}
