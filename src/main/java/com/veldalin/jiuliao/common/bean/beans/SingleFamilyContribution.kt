package com.veldalin.jiuliao.common.bean.beans

import kotlinx.android.parcel.Parcelize

/**
 * 结算贡献金  明细
 * @property contribution Long 贡献了多少缘币
 * @property userRankList MutableList<FamilyMember>贡献榜
 * @property position Int 当前用户在部落的贡献榜排名
 * @property bgPic String	背景
 * @constructor
 */
@Parcelize
data class SingleFamilyContribution(
        var contribution: Long = 0,
        var userRankList: MutableList<FamilyMember> = mutableListOf(),
        var position: Int = 0,
        var bgPic: String = ""
):FamilyInfo()
