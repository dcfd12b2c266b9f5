/*
 * Serializable data holder for one constellation's text fields; all five default to an empty
 * string.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class ConstellationInfo(
        var constellationName: String = "",
        var constellationPic: String = "",
        var hitText: String = "",
        var pairConstellation: String = "",
        var constellationDesc: String = ""
)
    :Serializable
