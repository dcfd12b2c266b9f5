package com.veldalin.jiuliao.common.bean.beans

/**
 *  开播消息
 */
data class FamilyLiveStartEvent(
        //动作类型
        var actionType: String="",
        //直播间标题(显示用)
        var showTitle: String="",
        //直播房间id集合
        var roomIds: ArrayList<Long> = arrayListOf(),
        //头像
        var headPic: String="",
        //头像框
        var headFrame: String="",
        //麦序号
        var micNo: Int=0,
        var nickname: String="",
        var sex: String="",
        var userId: Long=0L,
        var micCount: Int=0
)
