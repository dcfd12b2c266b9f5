package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 *@Description:进场的ext
 */
data class EnterExt(
        var experienceSms: ExperienceSms? = null,//短信体验数据
        var words: List<SingleWord> = emptyList(),//皇家弹幕内容
        var firstRecharge: FirstRechargeInfo? = null,//首充
        var headlineInfo: HeaderInfo? = null,
        var experienceGuard: ExperienceGuard? = null,
        var themeRoomVO : ThemeRoomVO? = null

) : Serializable
