package com.veldalin.jiuliao.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.veldalin.jiuliao.common.init.CommonInit

/**
 * 屏幕尺寸与软键盘。
 * Callers read the sizes both as properties and through getters, so each property carries its
 * own JVM name.
 */
object ScreenUtils {

    private val context: Context
        get() = CommonInit.getInstance().getContext()

    fun getScreenWidth(): Int = context.resources.displayMetrics.widthPixels

    @get:JvmName("screenWidthValue")
    val screenWidth: Int
        get() = getScreenWidth()

    fun getScreenWidthFloat(): Float = getScreenWidth().toFloat()

    @get:JvmName("screenWidthFloatValue")
    val screenWidthFloat: Float
        get() = getScreenWidthFloat()

    fun getScreenHeight(): Int = context.resources.displayMetrics.heightPixels

    @get:JvmName("screenHeightValue")
    val screenHeight: Int
        get() = getScreenHeight()

    /**
     * 包含状态栏、导航栏在内的屏幕高度
     */
    fun getRealScreenHeight(): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return getScreenHeight()
        val point = Point()
        wm.defaultDisplay.getRealSize(point)
        return point.y
    }

    @get:JvmName("realScreenHeightValue")
    val realScreenHeight: Int
        get() = getRealScreenHeight()

    /**
     * 状态栏高度
     */
    fun getStatusHeight(): Int = StatusBarUtil.getStatusBarHeight(context)

    fun dp2px(dp: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /**
     * 当前显示的导航栏高度，导航栏隐藏时为 0
     */
    fun getCurrentNavigationBarHeight(activity: Activity): Int {
        val decorView = activity.window.decorView
        val contentHeight = decorView.findViewById<View>(android.R.id.content)?.bottom ?: return 0
        val height = decorView.height - contentHeight
        return if (height > 0) height else 0
    }

    fun hideSoftInput(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        hideSoftInput(view)
    }

    fun hideSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showSoftInput(view: View) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
