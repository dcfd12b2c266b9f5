/*
 * Image settings built on BaseParams: a URL or resource id, an index, width and height, a circle
 * flag, borderRedId and a border width, all defaulting to empty, zero or false.
 */
package com.veldalin.jiuliao.common.bean.beans

class ImageParam : BaseParams() {
    /**
     * 图片的地址
     */
    var url: String = ""

    /**
     * 索引
     */
    var index: Int = 0
    /**
     * 图片
     */
    var imgRes: Int = 0
    /**
     * 图片的宽度
     */
    var width: Int = 0
    /**
     * 图片的高度
     */
    var height: Int = 0

    /**
     * 是否是圆形的
     */
    var isCircle: Boolean = false

    /**
     * 边框
     */
    var borderRedId: Int = 0

    /**
     * 边框的宽度
     */
    var borderWidth: Float = 0f

}
