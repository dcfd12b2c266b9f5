/*
 * Mutable text-styling settings extending BaseParams, all defaulting to zero or empty.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * 部分文字设置属性
 */
class TextParam : BaseParams() {
    var textSize = 0
    var textColorInt = 0
    var textColor = ""
    var text = ""
    var indexStart = 0
    var styleSpan=0
}
