/*
 * Holds minimum and maximum age bounds, each defaulting to zero.
 */
package com.veldalin.jiuliao.common.bean.beans

data class HomeFilterData(
        var maxAge: Int = 0,
        var minAge: Int = 0
)
