/*
 * Serializable profession record with an id, display texts and a feature-config list that defaults
 * to an empty mutable list.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class ProfessionInfo(
        var professionId: Int = 0,
        var professionTypeText: String = "",
        var professionName: String = "",
        var incomeText: String = "",
        var myFeatureList: List<SingleProfessionFeatureConfig> = mutableListOf()
) : Serializable
