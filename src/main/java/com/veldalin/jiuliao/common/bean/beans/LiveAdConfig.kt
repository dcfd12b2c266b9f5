/*
 * Serializable settings for maximum width and height, a delay and a show-count type, each zero or
 * empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class LiveAdConfig : Serializable {
    // 最大宽度
    var maxWidth: Int = 0

    // 最大高度
    var maxHeight: Int = 0

    // 延时
    var delayTtl: Long = 0

    // 展示次数设置
    var showTimesType: String = ""
}
