package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

//首页推荐列表专用
class HomeRecommendListData<T> : RootListData<T>() {
    /**
     * Null is the default when no ads are set, separate from an empty list.
     */
    var adList: List<AdInfoBean>? = null //广告
    var onRecommend: Boolean = false //是否是 某某 推荐
    var onRecommendText: String = ""// 推荐文案
    var headRealPeople: Boolean = false // 头像和真人的标签是否都出现
    var realName: Boolean = false//真人标签是否出现

}
