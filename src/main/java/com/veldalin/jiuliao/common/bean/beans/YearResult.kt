/*
 * Open serializable base whose status and display start null; the other fields start empty or
 * zero.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 年度消息的父类
 */
open class YearResult : Serializable {
    var type: Int = 0
    var programId: Long = 0
    var title = ""
    var status: Int? = null
    var display: Int? = null
}
