/*
 * Option subclass holding a mutable ManagerInfo list plus two strings, all defaulting empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class ManagerOptionInfo(
        var manageOptions: ArrayList<ManagerInfo> = arrayListOf(),
        var mangeType: String = "",
        var mangeTypeDesc: String = ""
) : Option()
