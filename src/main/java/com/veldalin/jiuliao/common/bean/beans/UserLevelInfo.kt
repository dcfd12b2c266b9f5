package com.veldalin.jiuliao.common.bean.beans

/**
 * 主播或个人等级
 */
data class UserLevelInfo(
    //魅力等级
    var charmLevel: Int = 0,
    //用户头像
    var headPic: String = "",
    //主播当前等级
    var level: Int = 0,
    /**
     *  当前级所需经验值
     */
    var levelExp: Long = 0,
    //主播进入下一级等级。 如果用户已满级则不会返回该字段
    var nextLevel: Int? = null,
    //主播下一等级所需经验值，如果用户已满级则不会返回该字段
    var nextLevelExp: Long = 0,
    //主播，私信，用户等级 (ROYAL LEVEL),(Anchor LEVEL) ，(USER LEVEL) ，
    var levelType: String = "",

    var nickname: String = "",

    var privilegeList: List<UserLevelPrivilege> = listOf(),
    var userId: Int = 0,
    var userLevel: Int = 0,

    /**
     * 未解锁特权个数
     */
    var unlockCount : Int = 0

)
