/*
 * Pairs a paged list of T items with an ad list that may be null.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

data class FamilyListInfo<T>(
        var adList: MutableList<AdInfoBean>? = null,
        var page: RootListData<T> = RootListData()
)
