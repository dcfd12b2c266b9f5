package com.veldalin.jiuliao.common.constant

/**
 * 仅表示家族内执行的动作的类型
 */
object FamilyOperationType {


    /**
     * 禁言
     */
    const val SHUT_UP = "Shutup"

    /**
     * 踢出
     */
    const val KICK = "Kick"

    /**
     * 移除成员
     */
    const val REMOVE = "Remove"

    /**
     * 解禁成员
     */
    const val CANCEL = "Cancel"

}
