package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 微微学院数据数据
 * @property cultureType String 学院类型
 * @property cultureTypeText String 学院类型文案
 * @property num Int 已学完人数
 * @property totalMarkNum Int 学习赞分数
 * @property cultureConfigList MutableList<SingleCultureConfig>
 * @constructor
 */
data class SingleCulture(
        var cultureType: String = "",
        var cultureTypeText: String = "",
        var num: Int = 0,
        var totalMarkNum: Int = 0,
        var cultureConfigList: MutableList<SingleCultureConfig> = mutableListOf()
): Serializable
