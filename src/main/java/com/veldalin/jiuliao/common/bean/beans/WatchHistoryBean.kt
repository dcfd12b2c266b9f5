/*
 * Holds one watch-history entry: a user's profile fields plus visit count and visit time, with the
 * time kept as a string.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * Unlike VisitorBean, this class has no area or headRealPeople field.
 */
data class WatchHistoryBean(
    /**
     * 头像
     */
    var headPic: String = "",
    /**
     * 昵称
     */
    var nickName: String = "",
    /**
     * 性别
     */
    var sex: String = "",
    /**
     * 用户Id
     */
    var userId: Long = 0,

    var visitCount: Int = 0,
    var  visitTime:String ="",
    var age: Int =0
) : Serializable
