/*
 * Holds a family live room's display data: title, action type, cover, name, id, the members on mic
 * seats and the seat count, each defaulting to empty or zero.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilyLiveInfo(
        //直播间标题(显示用)
        var showTitle: String="",
        //动作类型
        var actionType: String="",
        //家族麦序位置信息
        var micUserList: MutableList<FamilyMember> = mutableListOf(),
        //家族ID
        var familyId: Long=0L,
        //家族图片
        var coverPic: String="",
        //家族名称
        var familyName: String="",
        //家族麦位人数
        var micCount: Int=0
)
