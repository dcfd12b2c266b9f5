/*
 * Groups a user's worn, owned and all dress-up items with paging flags.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Each list except data starts as an empty mutable list, data starts null, and both flags start
 * false.
 */
data class OrnamentCenterDress(
        var userInfo: UserInfo = UserInfo(),
        var useList: MutableList<OrnamentCenterDressItem> = mutableListOf(),//已穿戴
        var haveList: MutableList<OrnamentCenterDressItem> = mutableListOf(),//只已拥有
        var allList: MutableList<OrnamentCenterDressItem> = mutableListOf(),//所有（已拥有和未拥有）
        var hasMore: Boolean = false,//是否有更多的

        var data: MutableList<MultiBean>? = null,
        var isPull: Boolean = false
)
