package com.veldalin.jiuliao.common.bean.beans

/**
 * Description: 用户进入房间的回调消息
 *
 */
data class CRUserEnterBean(
        //文案
        var enterText: String = "",
        //家族
        var familyId: Long = 0,
        //家族角色
        var familyRoleType: String = "",
        var headPic: String = "",
        var nickname: String = "",
        var tips: String = "",
        var userId: Long = 0,
        var roomId:Long = 0)
