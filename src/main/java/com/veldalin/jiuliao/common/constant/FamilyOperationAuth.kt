package com.veldalin.jiuliao.common.constant

/**
 * 家族权限
 */
object FamilyOperationAuth {


    /**
     * 禁言管理
     */
    const val MuteList = "MuteList"

    /**
     * 角色管理
     */
    const val RoleSettings = "RoleSettings"

    /**
     * 家族资料修改
     */
    const val UpdateInfo = "UpdateInfo"

    /**
     * 成员管理
     */
    const val UserManager = "MemberList"

}
