/*
 * Holds a page of ranked users, with a flag telling whether more remain.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.util.ArrayList

data class PkRankUserListInfo(
        var hasMore: Boolean = false,
        var list: ArrayList<PkRankUserInfo> = arrayListOf()
)
