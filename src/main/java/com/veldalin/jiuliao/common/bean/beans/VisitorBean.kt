/*
 * Holds one visitor's profile and their visit count and visit time. Every field is mutable and
 * defaults to zero, false or empty.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * Implements Serializable, so any field added here must also be serializable.
 */
data class VisitorBean(

    /**
     * 年龄
     */
    var age: Int = 0,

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

    var headRealPeople: Boolean = false,

    /**
     * 地址
     */
    var area: String = "",

    /**
     * 用户Id
     */
    var userId: Long = 0L,

    /**
     * 访问次数
     */
    var visitCount: Int = 0,

    /**
     * 访问时间
     */
    var visitTime: String = ""
) : Serializable
