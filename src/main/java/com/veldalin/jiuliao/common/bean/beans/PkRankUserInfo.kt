/*
 * Describes one user's row in a PK ranking: rank, levels, picture, name, score and ID.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * All fields default to empty or zero, so a partial record can be built.
 */
data class PkRankUserInfo(
        /**
         * 当前排名编号号，列表中的序列
         */
        var ranking: String = "",
        /**
         * 用户皇室等级
         */
        var royalLevel: Int = 0,
        /**
         * 用户等级
         */
        var userLevel: Int = 0,
        /**
         *用户的头像地址
         */
        var headPic: String = "",
        /**
         *用户昵称
         */
        var nickname: String = "",
        /**
         *用户的分数
         */
        var score: Long = 0,
        /**
         *用户的ID
         */
        var userId: Long = 0
)
