/*
 * String identifiers naming each Weibo share content type, from text and images to video and web
 * pages.
 */
package com.veldalin.jiuliao.common.constant

object WeiBoShareType {
    //多图分享
    const val WbMultiImage = "WbMultiImage"
    //文本分享
    const val WbText = "WbText"
    //图片分享
    const val WbImage = "WbImage"
    //音乐
    const val WbMusic = "WbMusic"
    //视频
    const val WbVideo = "WbVideo"
    //网页
    const val WbWeb = "WbWeb"
}
