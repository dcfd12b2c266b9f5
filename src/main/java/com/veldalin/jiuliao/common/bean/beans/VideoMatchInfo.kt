/*
 * Data for the video match screen, holding recommended friends, the user's avatar, guide and touch
 * hints, video rules, the current user id and an auto-start flag.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * touchInfo and videoRule default to null, so readers must handle their absence.
 */
data class VideoMatchInfo(
    /**
     * 好友推荐列表
     */
    var friendList: List<MatchFriend> = ArrayList(),
    /**
     * 用户L头像地址
     */
    var headPic: String = "",
    /**
     * 引导
     */
    var underContent: String = "",
    /**
     * 触摸提示
     */
    var touchInfo: MatchTouchInfo? = null,
    /**
     * 视频说明
     */
    var videoRule: VideoRuleDTO? = null,
    /**
     * 当前用户id
     */
    var userId: Int = 0,
    /**
     *  是否需要自动开始
     */
    var needAuto: Boolean = false
)
