/*
 * Data holder for one tab entry: a type code, a type name and an integer version.
 */
package com.veldalin.jiuliao.common.bean.beans

data class TabItemInfo (
        var typeCode:String="",
        var typeName:String="",
        var version:Int=0)
