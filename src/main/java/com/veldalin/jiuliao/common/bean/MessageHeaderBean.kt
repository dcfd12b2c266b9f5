package com.veldalin.jiuliao.common.bean

/**
 * desc :消息界面的头部
 */
data class MessageHeaderBean(
        /**
         * 头像资源id
         */
        var headRes: Int = 0,
        /**
         * 上线需要使用图片的地址
         */
        var headPic: String = "",
        /**
         * 标题
         */
        var title: String = "",
        /**
         * 说明
         */
        var content: String = "",
        /**
         * 未读消息数
         */
        var messageCount: Int = 0,
        /**
         * 时间
         */
        var time: Long = 0

)
