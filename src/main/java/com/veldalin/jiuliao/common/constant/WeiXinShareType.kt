/*
 * String identifiers for the WeChat share content types: text, image, music, video and web page.
 */
package com.veldalin.jiuliao.common.constant

object WeiXinShareType {
    //文本
    const val WXText = "WXText"
    //图片
    const val WXImage = "WXImage"
    //音乐
    const val WXMusic = "WXMusic"
    //视频
    const val WXVideo = "WXVideo"
    //网页
    const val WXWeb = "WXWeb"
}
