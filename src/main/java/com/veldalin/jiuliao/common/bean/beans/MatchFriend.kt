/*
 * Plain data holder of three strings for a match result, each defaulting empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class MatchFriend(
        var age: String = "",
        var city: String = "",
        /** 头像  */
        var headPic: String = ""
)
