package com.veldalin.jiuliao.common.bean.beans

/**
 *PK 排行榜上次冠军的信息
 */
data class PkRankLastChampionInfo(
        /**头像*/
        var headPic: String = "",
        /**戒指图标*/
        var icon: String = "",
        /**是否正在直播*/
        var isLiving: Boolean = false,
        /**主播昵称*/
        var nickname: String = "",
        /**节目id*/
        var programId: Long? = null,
        /**赛季名称*/
        var seasonName: String = "",
        /**主播id*/
        var userId: Long = 0L
)
