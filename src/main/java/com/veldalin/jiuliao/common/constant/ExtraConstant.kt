package com.veldalin.jiuliao.common.constant

/**
 * 页面参数的键
 */
object ExtraConstant {
    //页面顶部是否留出状态栏的空白
    const val HAVE_TOP_BLANK = "HAVE_TOP_BLANK"
}
