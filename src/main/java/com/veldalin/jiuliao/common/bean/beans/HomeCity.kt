/*
 * Serializable city data: a Long distance plus current-city and same-city strings.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class HomeCity(
    var distance: Long = 0L,
    var curryCityName: String = "",
    var sameCity: String = ""
) : Serializable
