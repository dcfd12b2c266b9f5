package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 音视频时呼叫记录
 */
data class SingleCallRecord(
        /**
         * 呼叫记录类型
         */
        var callLogType: String = "",
        /**
         * 呼叫类型
         */
        var callType: String = "",
        /**
         * 创建时间
         */
        var createTime: Long = 0,
        /**
         * 时长
         */
        var duration: Int = 0,
        /**
         * 好友头像
         */
        var friendHeadPic: String = "",
        /**
         * 好友头像框
         */
        var headFrame: String = "",
        /**
         * 好友id
         */
        var friendId: Long = 0,
        /**
         * 好友昵称
         */
        var friendName: String = "",
        /**
         * 是否有回呼
         */
        var hasCaller: String = "",
        /**
         * 好友亲密度等级
         */
        var intimateLevel: Int = 0
) : Serializable
