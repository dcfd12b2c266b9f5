/*
 * Plain holder for prodName and prodPic, each defaulting to an empty string.
 */
package com.veldalin.jiuliao.common.bean.beans

data class SingleFamilyChampionAward(
        var prodName: String = "",
        var prodPic: String = ""
)
