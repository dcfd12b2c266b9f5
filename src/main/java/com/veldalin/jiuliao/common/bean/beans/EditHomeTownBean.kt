/*
 * Holds a hometown's province and city strings, the city and culture lists to choose from, an id
 * and a version number.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

data class EditHomeTownBean(
        ///故乡
        var homeTownId: Int = 0,
        var cityConfigList: MutableList<EditCityBean> = ArrayList(),
        var version: Int = 0,
        var cultureList: List<SingleCulture> = ArrayList(),
        var homeTownProvince: String = "",
        var homeTownCity: String = ""
) : Serializable
