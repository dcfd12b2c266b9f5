/*
 * Carries profession editing data: the income code, chosen features, profession id, the income,
 * feature and profession option lists, and an integer maxFeature.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * Each list default is a new ArrayList made per instance, so instances never share a list.
 */
data class EditProfessionBean(
        var incomeCode: String = "",
        //我的价值观列表
        var myFeatureList: MutableList<SingleProfessionFeatureConfig> = ArrayList(),
        //professionConfigId
        var professionId: Int = 0,
        //收入配置列表
        var incomeConfigList: MutableList<SingleIncome> = ArrayList(),
        //价值观配置列表（可选）
        var featureConfigList: MutableList<SingleProfessionFeatureConfig> = ArrayList(),
        var professionConfigList: MutableList<SingleProfessionConfig> = ArrayList(),
        var maxFeature: Int = 0
) : Serializable
