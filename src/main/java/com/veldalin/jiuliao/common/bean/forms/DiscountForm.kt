/*
 * Data class whose two nullable fields default to null, so it can be built with no arguments.
 */
package com.veldalin.jiuliao.common.bean.forms

data class DiscountForm(
        var offset: Int? = null,
        var sameDayMerge: String? = null
)
