/*
 * Two operation strings whose values equal their constant names.
 */
package com.veldalin.jiuliao.common.constant

object UserOperaType {
    /**
     * 设置管理员
     */
    const val Manager = "Manager"

    /**
     * 设为公会成员,表现为设为户长
     */
    const val Guild = "Guild"
}
