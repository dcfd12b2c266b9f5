/*
 * Holds nullable top and type strings, each empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

class MonthPKResultEvent(
        var top: String? = "",
        var type: String? = ""
)
