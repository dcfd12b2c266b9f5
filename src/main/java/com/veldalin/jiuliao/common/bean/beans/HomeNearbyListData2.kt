/*
 * Adds optional ads and hot families to the generic list result, plus a vertical flag.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

/**
 * 附近列表接口返回的另一个插入图
 */
class HomeNearbyListData2<T>:RootListData<T>() {

    var adList: List<AdInfoBean>?=  null

    var familyList: List<HotFamilyInfo>?=null
    var vertical: Boolean = false
}
