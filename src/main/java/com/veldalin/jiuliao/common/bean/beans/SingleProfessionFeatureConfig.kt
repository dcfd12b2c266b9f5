/*
 * Serializable profession feature entry with a code, text, type and mark, plus three string
 * constants.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

//职业特征配置
data class SingleProfessionFeatureConfig(
        var professionFeatureCode: String = "",
        var professionFeatureText: String = "",
        var professionFeatureType: String = "",
        var mark: String = ""
) : Serializable {

    /**
     * Each constant's value equals its own name.
     */
    companion object {
        const val Positive = "Positive"
        const val Middle = "Middle"
        const val Negative = "Negative"
    }
}
