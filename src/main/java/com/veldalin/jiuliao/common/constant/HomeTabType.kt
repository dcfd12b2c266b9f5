/*
 * Tab type strings sent when querying home page lists. Eld_Nearby is "NearBy" while Nearby is
 * "Nearby", so the two are told apart only by letter case.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 首页页面查询的tabType
 */
object HomeTabType {

    /**
     * 关注
     */
    const val Follow = "Follow"

    /**
     * 朋友
     */
    const val FRIEND = "Friend"

    /**
     * 热门
     */
    const val Hot = "Hot"

    /**
     * 附近
     */
    const val Nearby = "Nearby"

    /**
     * 最近
     */
    const val RECENT = "Recent"
    /**
     * 收藏
     */
    const val Favorite = "Favorite"

    //老年模式
    /**
     * 最近入驻
     */
    const val Eld_New_User = "RecentUser"
    /**
     * 推荐
     */
    const val Eld_Recommend = "Recommend"
    /**
     * Recommend_HY is a separate value, so a check for Eld_Recommend does not match it.
     */
    const val Eld_Recommend_HY = "Recommend_HY"
    /**
     * 附近
     */
    const val Eld_Nearby = "NearBy"
    /**
     * 聊天
     */
    const val Dancer = "Dancer"
}
