package com.veldalin.jiuliao.common.bean.beans

/**
 * 用于直播房间  前端 及直播界面
 */
data class RoomUserChangeEvent(
        var changes: List<UserInfoForLmRoom> = emptyList(),
        var royalCount: Int = 0,
        /**
         * 游客 未登录
         */
        var visitCount: Int = 0,
        /**
         * 观看直播数量
         */
        var totalCount: Int = 0,
        /**
         * 直播id
         */
        var programId: Long = 0,
        /**
         * 荣誉馆成员数量
         */
        var honorCount: Int = 0,
        /**
         * 守护人数
         */
        var guardCount: Int = 0
)
