/*
 * Groups a tab type with its type list, PagerTab entries and FamilyUserTopInfo items; every list
 * defaults to empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilyTabsInfo(
        var tabType: String = "",
        var tabTypeList: List<String> = emptyList(),
        var tabList: List<PagerTab> = arrayListOf(),
        var userTopInfoList: List<FamilyUserTopInfo> = emptyList()
)
