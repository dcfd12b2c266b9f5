/*
 * Serializable hometown record with province, city, introduction, a culture list and an id; each
 * one defaults to empty or zero.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class HomeTownInfo(
        var homeTownProvince: String = "",
        var homeTownCity: String = "",
        var introduce: String = "",
        var cultureList: List<SingleCulture> = arrayListOf(),
        var homeTownId: Int = 0
) : Serializable
