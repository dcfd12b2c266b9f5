package com.veldalin.jiuliao.common.constant

/**
 * 跳转类型
 */
object EnterType {

    /**
     * 小游戏
     */
    const val MINI = "Mini"

    /**
     * 技能
     */
    const val SKILL = "Skill"

}
