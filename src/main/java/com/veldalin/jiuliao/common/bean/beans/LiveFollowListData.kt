/*
 * Holds a list of followed live rooms, a type code that defaults to -1, a pull flag and whether
 * more items exist.
 */
package com.veldalin.jiuliao.common.bean.beans

data class LiveFollowListData(
        var dataType: Int = -1,
        var isPull: Boolean = false,
        var list: List<LiveFollowBean> = arrayListOf(),
        var hasMore: Boolean = false
)
