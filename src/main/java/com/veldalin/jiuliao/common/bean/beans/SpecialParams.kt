/*
 * Bundles media parameters (music, SVGA and WebP URLs, pictures, screen type) plus a count;
 * defaults are empty or zero.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class SpecialParams(
        var bgm: String = "",
        var svgaUrl: String = "",
        var webpUrl: String = "",
        var pics: String = "",
        var screenType: String = "",
        var count: Int = 0
) : Serializable
