/*
 * Serializable holder for one home-page picture slot, pairing cover, real and header images with
 * optional video, selection, blur and lock flags.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * Every parameter has a default, so on the JVM Kotlin also generates a no-argument constructor.
 */
data class HomePagePicBean(
        var coverPic: String = "", //封面,可能是灰色的图
        var realPic: String = "",
        var selected: Boolean = false,//是否被选中
        var headerPic: String = "",//高斯化的头像当做背景图使用  如果为空的化，则用默认的底色
        var showNoMoveAttention: String = "",//应该展示 只有人关注你提示语
        var logId: Long = 0,
        var blur: Boolean = false, //相册是否模糊
        var videoUrl: String = "", //视频播放地址
        var picUrl: String = "", //个人主页轮播的图片
        var videoPlay: Boolean = false, //是否视频
        var lock: Boolean = false //是否加锁（超过可看张数）
) : Serializable
