package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * @param cityId：城市id
 * @param cultureIds：城市文化标签id，多个用逗号隔开
 */
data class CultureUpdateForm(var cityId: Int = 0, var cultureIds: String = "") : Serializable
