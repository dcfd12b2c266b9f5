/*
 * Extends RootListData with a second list of the same element type T, plus counts, flags, links
 * and tip texts.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

class OnlineListData<T> : RootListData<T>() {
    var royalHonorList: List<T> = ArrayList()
    /**
     * These nullable numbers stay null until set, which is different from zero.
     */
    var spend: Long?=null
    var privilegeUrl: String?=null
    var royaling: Boolean = false
    var surplusDay:Int?=null
    var guarding: Boolean = false
    var goodsId: Int?=null
    var guardUrl: String?=null
    var guardCount: Int?=null
    var managerCount: Int?=null
    var royalCount: Int?=null
    var userCount: Int?=null
    var royalLevelUrl:String=""
    var heatTips: String=""//热度说明
    var royalTips:String=""//御守说明
}
