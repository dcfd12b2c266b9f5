/*
 * Mutable form for publishing a post, with nullable location and group fields and text, picture
 * and video fields defaulting to empty strings.
 */
package com.veldalin.jiuliao.common.bean.forms

open class PublishStateForm {
    //位置信息
    var city: String? = null

    /**
     * 群组Id
     */
    var groupId: Long? = null
    var lat: Double? = null
    var lng: Double? = null
    var location: String? = null
    var picSize: String? = null
    var headRealPeople = ""
    //文本动态内容
    var content = ""
    //图片信息，多个用逗号隔开
    var pics = ""

    //视频链接
    var videoUrl = ""
    //视频封面
    var videoCover = ""
}
