/*
 * Pairs a default tab type with the list of tabs shown in a pager.
 */
package com.veldalin.jiuliao.common.bean.beans

data class OrnamentCenterPagerTab(
    var defaultType: String = "",
    var typeList:MutableList<OrnamentCenterTabItem> = mutableListOf()
)
