/*
 * Holds one user's profile and display data for a room as a Serializable Kotlin data class. Every
 * property has a default, so an instance can be built with no arguments and filled in afterwards.
 * The generated equals, hashCode and copy cover all the constructor properties. nickname and
 * nickName are separate properties, so setting one leaves the other unchanged.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 房间内的用户信息
 */
data class UserInfoForLmRoom(
        var userId: Long = -1                   //用户id
        , var headPic: String = ""              //头像
        , var nickname: String = ""             //昵称
        , var score: Double = 0.0               //分数
        , var smallPic: String = ""             //小图
        , var royalLevel: Int = 0               //皇室等级
        , var type: String? = null

        , var headFrame: String = ""            //头像框
        , var nickName: String = ""
        , var picId: String = ""
        , var identityId: Int = -1              //身份id
        , var programId: Long? = null           //节目id
        , var introduce: String? = null         //介绍
        , var guard: String? = null             //守护
        , var levelMap: UserLevelMap = UserLevelMap()

        , var goodsList: List<String> = mutableListOf()
        , var speakCount: Int = 0 //发言条数
        , var nickColor: String = ""
        , var online: Boolean = true
        , var sex: String = ""
) : Serializable {
    companion object {
        /**
         * TOP is a val, so it cannot be reassigned; it is not const, so Java callers read it
         * through a getter.
         */
        val TOP = 0
        /**
         * OTHERS is a var, so code can reassign it at runtime.
         */
        var OTHERS = 1
    }
}
