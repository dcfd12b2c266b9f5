package com.veldalin.jiuliao.common.bean.forms

/**
 * 发布视频动态的表单信息
 */
class PublishVideoForm :SessionForm() {

    /***
     * 视频时长
     */
    var duration: Long=0

    /***
     * 视频信息
     */
    var content: String = ""

    /***
     * 视频url
     */
    var url: String = ""

    /***
     * 视频第一帧图片
     */
    var pic: String = ""

    /**
     * 图片尺寸
     */
    var picSize: String = ""

}
