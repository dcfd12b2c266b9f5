package com.veldalin.jiuliao.common.constant

/**
 * 引用类型
 */
object ChatQuoteType {

    /**
     * 主页动态
     */
    const val Post = "Post"
}
