/*
 * Adds an optional ad list to the generic list result.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

/**
 * 附近列表接口返回的另一个插入图
 */
class HomeNearbyListData<T>:RootListData<T>() {

    var adList: List<AdInfoBean>?=  null

}
