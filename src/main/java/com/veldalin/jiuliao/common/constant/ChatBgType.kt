package com.veldalin.jiuliao.common.constant

/**
 * 聊天气泡背景类型
 */
object ChatBgType {

    /**
     * Img:普通的图片 ，Animation:png的某种动画，Mp4:Mp4播放
     */

    /**
     * 图片
     */
    const val Img = "Img"

    /**
     * 动画
     */
    const val Animation = "Animation"

    /**
     * MP4
     */
    const val Mp4 = "Mp4"

}
