package com.veldalin.jiuliao.common.bean.beans

/**
 * 匹配用户信息
 */
data class MatchUserInfo(
        //年龄
        var age: Int = 0,
        //头像
        var headPic: String = "",
        //视频地址
        var videoUrl: String = "",
        var videoCover: String = "",
        //昵称
        var nickName: String = "",
        //昵称颜色
        var nickColor: String = "",
        var vip: Boolean = false,
        var userId: Long = 0L
)
