/*
 * Holds three animation resource URLs; each defaults to an empty string.
 */
package com.veldalin.jiuliao.common.bean.beans

data class AnimEventBean(
        var gifUrl: String = "",
        var svgaUrl: String = "",
        var webUrl: String = ""
)
