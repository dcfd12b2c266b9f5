/*
 * Describes one tool entry. Tools with the same toolType count as duplicates in sets, maps and
 * indexOf, whatever their icon, name or count.
 */
package com.veldalin.jiuliao.common.bean.beans

data class UserTool(
    var icon: String = "",
    var iconRes: Int = 0,
    var name: String = "",
    var toolType: String = "",
    var messageCount: String ?= null
) {
    // 仅按 toolType 判断相等
    override fun hashCode(): Int {
        return this.toolType.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other is UserTool) {
            return other.toolType == this.toolType
        } else return false
    }
}
