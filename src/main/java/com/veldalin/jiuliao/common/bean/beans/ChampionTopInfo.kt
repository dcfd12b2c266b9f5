/*
 * Groups the family champion award list, the rule link and yesterday's top family, each defaulting
 * to an empty value.
 */
package com.veldalin.jiuliao.common.bean.beans

data class ChampionTopInfo(
        //家族奖励
        var awardList: MutableList<SingleFamilyChampionAward> = arrayListOf(),
        //规则链接
        var ruleUrl: String = "",
        //昨日冠军
        var yesterdayTop: FamilyInfo = FamilyInfo()
)
