/*
 * String codes for the match kind: ordinary or video.
 */
package com.veldalin.jiuliao.common.constant

object CallMatchType {
    //普通电话匹配类型
    const val Normal: String = "Normal"
    //视频电话匹配类型
    const val VideoMatch: String = "VideoMatch"
}
