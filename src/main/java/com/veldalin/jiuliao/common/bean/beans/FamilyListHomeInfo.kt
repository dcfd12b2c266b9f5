package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

//家族列表 根据实体定了
data class FamilyListHomeInfo(
        var adList: MutableList<AdInfoBean> = mutableListOf(),
        var intimatePlayList: MutableList<SingleIntimatePlay> = mutableListOf(),
        var recommendFamily: FamilyInfo = FamilyInfo(),
        var page: RootListData<HotFamilyInfo> = RootListData()
)
