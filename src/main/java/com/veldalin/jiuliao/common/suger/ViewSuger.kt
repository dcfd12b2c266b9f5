/*
 * View helpers: visibility shorthands, click guards against repeated taps, dp/px conversion,
 * fake-bold text and a reflection tweak to ViewPager2 drag sensitivity.
 */
package com.veldalin.jiuliao.common.suger

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.jiuliao.common.utils.ClickListenerUtils

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE removes the view from layout, while INVISIBLE below keeps its space.
    visibility = View.GONE
}

fun View.inVisible() {
    visibility = View.INVISIBLE
}

/**
 * Checks only this view's own flag, not whether a parent is hidden.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * 防重复点击：与上一次点击间隔过短时忽略
 */
fun View.onClickNew(block: (View) -> Unit) {
    setOnClickListener {
        // isDoubleClick takes no argument, so the gap it measures is not tied to this view.
        if (!ClickListenerUtils.isDoubleClick()) {
            block(it)
        }
    }
}

fun View.onClick(block: (View) -> Unit) {
    setOnClickListener(block)
}

/**
 * Lint is silenced because the listener does not call performClick. A true result from block
 * consumes the event.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.onTouch(block: (View, MotionEvent) -> Boolean) {
    setOnTouchListener(block)
}

/**
 * 列表条目的防重复点击
 */
fun BaseQuickAdapter<*, *>.onAdapterClickNew(block: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
    setOnItemClickListener { adapter, view, position ->
        if (!ClickListenerUtils.isDoubleClick()) {
            block(adapter, view, position)
        }
    }
}

/**
 * 列表条目中子控件的防重复点击
 */
fun BaseQuickAdapter<*, *>.onAdapterChildClickNew(block: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
    setOnItemChildClickListener { adapter, view, position ->
        if (!ClickListenerUtils.isDoubleClick()) {
            block(adapter, view, position)
        }
    }
}

/**
 * Adds 0.5 before truncating, which rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5, so
 * 28 px. Uses the system display metrics, not a context's.
 */
fun dp2px(dpValue: Number): Int = (dpValue.toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun dp2px(context: Context, dpValue: Number): Int =
    (dpValue.toFloat() * context.resources.displayMetrics.density + 0.5f).toInt()

fun dp2pxf(dpValue: Number): Float = dpValue.toFloat() * Resources.getSystem().displayMetrics.density

/**
 * Example: 28 px at density 2.75 is 10.18, and adding 0.5 then truncating gives 10 dp.
 */
fun px2dp(pxValue: Number): Int = (pxValue.toFloat() / Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun px2dp(context: Context, pxValue: Number): Int =
    (pxValue.toFloat() / context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * 文字加粗：描边宽度为字号的 percent 倍，0 为不加粗
 */
fun TextView.setBoldPercent(percent: Float = 0.03f) {
    paint.style = if (percent > 0f) Paint.Style.FILL_AND_STROKE else Paint.Style.FILL
    // Example: 40 px text with the default 0.03 gets a 1.2 px stroke. FILL_AND_STROKE draws that
    // outline over the fill, which thickens the glyphs.
    paint.strokeWidth = textSize * percent
    invalidate()
}

/**
 * 降低 ViewPager2 横向滑动的灵敏度：滑动阈值放大 times 倍
 */
fun ViewPager2.reduceDragSensitivity(times: Int) {
    // Reaches private fields by name, so getDeclaredField throws NoSuchFieldException if a library
    // release renames them.
    val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
    recyclerViewField.isAccessible = true
    val recyclerView = recyclerViewField.get(this) as RecyclerView
    val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    touchSlopField.isAccessible = true
    val touchSlop = touchSlopField.get(recyclerView) as Int
    // Multiplies the current slop, so a second call compounds: slop 16 with times 3 gives 48, then
    // 144.
    touchSlopField.set(recyclerView, touchSlop * times)
}
