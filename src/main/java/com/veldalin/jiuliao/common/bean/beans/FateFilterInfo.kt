/*
 * Wraps the list of filter types, each holding its own option list.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FateFilterInfo(
        var types: List<FateFilterType> = listOf()
)
