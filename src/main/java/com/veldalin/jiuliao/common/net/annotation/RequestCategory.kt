/*
 * Integer request categories: zero for Default, one for weShine.
 */
package com.veldalin.jiuliao.common.net.annotation

/**
 * 请求分类
 */
object RequestCategory {
    const val Default = 0
    const val weShine: Int = 1
}
