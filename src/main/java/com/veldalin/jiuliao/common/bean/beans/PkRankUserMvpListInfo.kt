/*
 * Holds a user's MVP total, badge progress and MVP entries.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Defaults on all fields allow a no-argument constructor.
 */
data class PkRankUserMvpListInfo(
        var userId :Long= 0L,//用户ID
        var nickname :String = "",//用户昵称
        var nextBadgeMvpCnt :Int = 0,//下一级徽章最大累计数量
        var badgeNeedCnt :Int = 0,//下一级徽章所需累计数量
        var headPic :String = "",//用户头像
        var mvpCnt :Int = 0,//MVP累计数量
        var mvpList: java.util.ArrayList<PkRankUserMvpInfo> = arrayListOf(),
        var remark:String = ""//具体赛季最后说明文案
)
