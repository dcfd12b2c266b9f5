package com.veldalin.jiuliao.common.constant

/**
 * 排序方式
 */
object CommentOrderType {


    /**
     * 最新
     */
    const val Time = "Time"

    /**
     * 最热
     */
    const val Heat = "Heat"
}
