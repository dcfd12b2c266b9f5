/*
 * Plain data holder for one guard-list entry: avatar, nickname, remaining days and user id.
 */
package com.veldalin.jiuliao.common.bean.beans

data class GuardUserBean(
        var headPic: String = "",   //用户头像
        var nickname: String = "",  //昵称
        var surplusDays: Int = 0,  //剩余天数
        var userId: Int = 0 //用户id
)
