/*
 * Holds a mutable rankList of SingleFamilyContribution entries and a ChampionTopInfo, both
 * default-constructed.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilyContributionList(var rankList: MutableList<SingleFamilyContribution> = ArrayList(), var topInfo: ChampionTopInfo = ChampionTopInfo())
