/*
 * Holds one page of the dynamic feed, which is posts, groups and optional ads, with flags for more
 * pages, pull direction and recommendation.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * 动态列表相关数据
 */
class HomeDynamicListInfo {
    var hasMore: Boolean = false

    /**
     * 下拉标记,上接下
     */
    var isPull: Boolean = false
    /**
     * 是否代表为推荐列表
     */
    var recom:Boolean = false

    open var postList: MutableList<DynamicItemBean> = mutableListOf()
    open var groupList: List<DynamicGroup> = mutableListOf()
    //开屏 横幅广告
    var adList: List<AdInfoBean>? = null
}
