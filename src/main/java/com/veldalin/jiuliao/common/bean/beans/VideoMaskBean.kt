package com.veldalin.jiuliao.common.bean.beans

/**
 * 简介　:视频聊遮罩
 */
data class VideoMaskBean(
    /**
     * 副标题
     */
    var content: String = "",
    /**
     * 遮罩用户id
     */
    var maskUserId: Long = 0,
    /**
     * 是否展示
     */
    var show: String = "",
    /**
     * 主标题
     */
    var title: String = "",
    /**
     * 遮罩偶遇用户,用于ES数据
     */
    var userIds: List<Int> = emptyList()
)
