/*
 * Pairs two strings with mutable image and text parameter lists, all starting empty.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 *  富文本中现在的字段用于显示 textView
 */
class BaseTextBean {
    var text: String = ""
    var realText: String = ""
    var imgParams: MutableList<ImageParam> = mutableListOf()
    var textParams: MutableList<TextParam> = mutableListOf()
}
