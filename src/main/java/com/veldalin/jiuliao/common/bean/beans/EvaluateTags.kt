package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 评价标签
 */
data class EvaluateTags(
        var maxEvaluateCnt : Int = 0,
        var myEvaluateTagList : MutableList<String> = mutableListOf(),
        var recomTagList : MutableList<String> = mutableListOf() //推荐的标签
) : Serializable
