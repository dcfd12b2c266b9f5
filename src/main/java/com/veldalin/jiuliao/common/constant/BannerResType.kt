package com.veldalin.jiuliao.common.constant

//当资源类型为图片时，只有跳转类型为URL的时候，媒体类型才生效。
object BannerResType {
    //视频
    val Video = "Video"
    //图片
    val Pic = "Pic"
}
