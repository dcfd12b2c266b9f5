package com.veldalin.jiuliao.common.bean.beans

/**
 * 盲盒规则中可开出的礼物
 */
data class GiftRuleAward(var awardName: String = "", var pic: String = "")
