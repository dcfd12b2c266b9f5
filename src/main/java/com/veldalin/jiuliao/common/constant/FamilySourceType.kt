package com.veldalin.jiuliao.common.constant

/**
 * 家族页面来源，便于后台统计
 */
object FamilySourceType {
    /**
     * 家族聊天Tab页进
     */
    const val ChatHome = "ChatHome"

    /**
     * 家族主页进
     */
    const val FamilyHome = "FamilyHome"

    /**
     * 家族列表
     */
    const val FamilyList = "FamilyList"

    /**
     * 头条
     */
    const val Headline = "Headline"

    /**
     * 聊吧-亲密
     */
    const val OnlineIntimate = "OnlineIntimate"

    /**
     * 家族榜进
     */
    const val Rank = "Rank"

    /**
     * 家族推荐进
     */
    const val Recom = "Recom"

    /**
     * 逗留页进
     */
    const val Stay = "Stay"

    /**
     * 他人主页
     */
    const val UserHome = "UserHome"
}
