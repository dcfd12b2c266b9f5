/*
 * Converts between dp and px using the display metrics of CommonInit's context.
 */
package com.veldalin.jiuliao.common.helper

import android.util.TypedValue
import com.veldalin.jiuliao.common.init.CommonInit

/**
 * dp 与 px 的换算
 */
object DensityHelper {

    fun dp2pxf(dp: Number): Float = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), CommonInit.getInstance().getContext().resources.displayMetrics)

    /**
     * Adding 0.5 rounds to the nearest pixel for positive input: 10 dp at density 2.75 gives 27.5,
     * plus 0.5 makes 28.
     */
    fun dp2px(dp: Number): Int = (dp2pxf(dp) + 0.5f).toInt()

    fun px2dp(px: Number): Int =
            (px.toFloat() / CommonInit.getInstance().getContext().resources.displayMetrics.density + 0.5f).toInt()

    /**
     * GradientDrawable.cornerRadii 用的圆角，参数依次为左上、右上、右下、左下（dp）
     */
    fun getCornerRadii(leftTop: Int, rightTop: Int, rightBottom: Int, leftBottom: Int): FloatArray {
        val lt = dp2pxf(leftTop)
        val rt = dp2pxf(rightTop)
        val rb = dp2pxf(rightBottom)
        val lb = dp2pxf(leftBottom)
        // cornerRadii takes an x,y pair for each corner, so each radius appears twice, in
        // clockwise order from top-left.
        return floatArrayOf(lt, lt, rt, rt, rb, rb, lb, lb)
    }
}
