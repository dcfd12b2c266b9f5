/*
 * Plain data holder of an icon, Int id and name, defaulting empty or zero.
 */
package com.veldalin.jiuliao.common.bean.beans

data class ManagerParentTagBean(
        var parentTagIcon: String = "",
        var parentTagId: Int = 0,
        var parentTagName: String = ""
)
