/*
 * Holds one user's gift wall: avatar, nickname, rule page address, gift list and totals.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Every property has a default, so an instance can be built with no arguments, and list starts
 * empty instead of null.
 */
data class GiftWallInfo(
        /**
         * 头像
         */
        var headPic: String = "",
        /**
         * 用户名
         */
        var nickname: String = "",
        /**
         * 规则地址
         */
        var ruleUrl: String = "",
        /**
         * 礼物列表
         */
        var list: List<GiftWallBean> = arrayListOf<GiftWallBean>(),
        /**
         * 用户id
         */
        var userId: Long = 0,
        /**
         * 礼物总类
         */
        var count: Int = 0,
        /**
         * 礼物总数
         */
        var totalCount: Int = 0

)
