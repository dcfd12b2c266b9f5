package com.veldalin.jiuliao.common.constant

/**
 * 女性赚钱页的类型
 */
object HomeMakeMoneyType {

    /**
     * 任务
     */
    const val Task = "Task"

    /**
     * 邀请
     */
    const val Invite = "Invite"

    /**
     * 游戏
     */
    const val Game = "Game"

}
