/*
 * Serializable home-town record with province, city and id, defaulting to empty strings and zero.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class HomTownBean(
        var homeTownCity: String = "",//二级城市
      var  homeTownId: Int = 0,//id
      var  homeTownProvince: String = ""//一级城市

):Serializable
