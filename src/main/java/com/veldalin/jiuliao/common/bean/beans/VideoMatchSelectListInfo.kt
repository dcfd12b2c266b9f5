/*
 * Holds one video-match selection: user IDs, MatchUserInfo entries, the gold-bean cost and a
 * duration in minutes, each defaulting to empty or zero.
 */
package com.veldalin.jiuliao.common.bean.beans

data class VideoMatchSelectListInfo(
        /**
         * 用户 ID
         */
        var userIds: List<Int> = listOf(),
        /**
         * 消耗金豆
         */
        var beans: Int = 0,
        /**
         * 用户信息
         */
        var matchUserInfos: List<MatchUserInfo> = arrayListOf(),
        /**
         * 时长，分钟
         */
        var minute: Int = 0
)
