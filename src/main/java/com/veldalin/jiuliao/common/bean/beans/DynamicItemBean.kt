package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 动态列表中的一条动态
 * @param postTime 发布时间（毫秒）
 * @param hasEllipsis 正文是否超出显示行数，客户端测量后缓存，未测量时为 null
 * @param group 所在圈子，可为空
 */
data class DynamicItemBean(
        var userId: Long = 0,
        var headPic: String = "",
        var headRealPeople: Boolean = false,
        var authMark: String = "",
        var nickname: String = "",
        var nickColor: String = "",
        var age: Int = 0,
        var jobName: String = "",
        var education: String = "",
        var userType: String = "",
        var vip: Boolean = false,
        var content: String = "",
        var picList: List<DynamicPicBean> = arrayListOf(),
        var videoUrl: String = "",
        var videoCover: String = "",
        var postTime: Long = 0,
        var city: String = "",
        var location: String = "",
        var praiseNum: Long = 0,
        var hasPraise: Boolean = false,
        var readNum: Long = 0,
        var group: DynamicGroup? = null,
        var hasEllipsis: Boolean? = null,
        var postId: Long = 0
) : Serializable
