/*
 * Holds the result of a user entering a room as a Serializable bean of mutable fields. Counts and
 * flags default to zero or false, and optional parts stay null until set. The lists and the share
 * and activity fields start as empty instances, so readers can use those without a null check.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 用户进入房间返回结果
 */
class UserEnterRoomRespDto : Serializable {
    /**是否关注*/
    var follow: Boolean = false
    /**房间在线人数*/
    var onlineUserNum: Int = 0
    /**全房间的贡献*/
    var totalContribute: Long = 0
    /**荣耀数*/
    var honorCount: Int? = null
    var royalCount: Int = 0
    /**守护数量*/
    var guardCount: Int? = null
    /**我的守护剩余天数*/
    var guardSurplusDay: Int? = null
    /**主持（主播）的基本信息*/
    var anchor: AnchorBasicInfo? = null
    var prettyId: Long? = null
    /**
     * 跑道消息
     */
    var runway: RunWayMessage? = null
    /**热值*/
    var heatValue: Long = 0
    var speakTtl: Long = 0
    var mysteryTtl: Long = 0
    /**当前房间麦位信息*/
    var roomMicInfo: MicInfo? = null
    /**是否是群成员*/
    var groupMember: Boolean = false
    /**是否是粉丝团员*/
    var fansClockIn: Boolean = false
    /**是否在pk中*/
    var pking: Boolean = false
    var action: String? = null
    /**救赎状态*/
    var salvationInfo: PkMicSalvationStartInfo? = null
    /**用户信息*/
    var user: UserInfo? = null
    /**
     * Unlike adList, this banner list is nullable and starts null, so it must be checked before
     * use.
     */
    var poppuAds: ArrayList<RoomBanner>? = null
    var adList: ArrayList<RoomBanner> = arrayListOf()
    var onlineUsers: ArrayList<UserInfoForLmRoom> = arrayListOf()
    var bottomPuppo: BottomPuppo? = null
    var share: ShareObject = ShareObject()
    /** 新春活动红包的领取资格 */
    var redPackets: ArrayList<YearRedPackageResult> = arrayListOf()
    /** 是否有红包在领取 */
    var showReceive = false
    /**
     * Typed as a read-only List and defaults to an empty list.
     */
    var gameList: List<SingleGame> = arrayListOf()
    var showTasks: Boolean = false
    /** 是否显示游戏 */
    var showGame: Boolean? = null
    var activity: ActivityBean = ActivityBean()
}
