package com.veldalin.jiuliao.common.bean.beans

/**
 *PK 榜单的数据
 */
data class PkRankInfo(
        /**戒指等级*/
        var currStageLevel: Int = 0,
        /**戒指图标*/
        var currStageIcon: String = "",
        /**戒指名称*/
        var currStageName: String = "",
        /**当前戒指等级需要的分数*/
        var currStageScore: Long = 0,
        /**当前的分数*/
        var nowScore: Long = 0,
        /**到下一级差多少分*/
        var diffScore: Long = 0,
        /**下一级戒指图标*/
        var nextStageIcon: String = "",
        /**下一戒指等级*/
        var nextStageLevel: Int? = null,
        /**下一级戒指名字*/
        var nextStageName: String = "",
        /**下一级戒指需要的分数*/
        var nextStageScore: Long = 0,
        /**备注*/
        var remark: String = ""

)
