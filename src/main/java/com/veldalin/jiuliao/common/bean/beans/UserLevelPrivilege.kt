package com.veldalin.jiuliao.common.bean.beans

/**
 *房间收礼权限
 */
data class UserLevelPrivilege(
    //图标
    var icon: String = "",
    //权限key
    var key: String = "",
    //权限等级
    var minLevel: Int = 0,
    //权限名称
    var title: String = "",

    //注意 只有key为"ANCHOR_PRIVILEGE_SHOW_NAME" 此字段才有值 点击权限跳转的大图
    var detailPic: String = "",

    var remark: String = ""

)
