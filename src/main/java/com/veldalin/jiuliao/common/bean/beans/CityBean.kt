/*
 * Holds one serializable city record; each field has a default, so it can be built with no
 * arguments.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class CityBean(var cityId: Long = 0,
                    var cityName: String = "",
                    var cityType: String = "",
                    var provinceName: String = "") : Serializable {
    /**
     * Each constant's value is its own name, spelled the same way.
     */
    companion object {
        //居住地
        const val Resident = "Resident"

        //籍贯
        const val Home = "Home"

        //足迹
        const val Foot = "Foot"
    }
}
