package com.veldalin.jiuliao.common.bean.beans

/**
 *PK 排行榜的个人PK 记录信息
 */
data class PkRankRecordInfo(
        /**节目Id*/
        var programId: Long = 0,
        /**是否在直播*/
        var isLiving: Boolean = false,
        /**主播昵称*/
        var nickname: String = "",
        /**主播头像*/
        var headPic: String = "",
        /**pk分数*/
        var pkScore: Long = 0,
        /**pk等级*/
        var stageScore: String = "",
        /**时间*/
        var pkDate: String = "",
        /**pk结果*/
        var result: String = "",
        /**主播id*/
        var anchorId: Int = 0
)
