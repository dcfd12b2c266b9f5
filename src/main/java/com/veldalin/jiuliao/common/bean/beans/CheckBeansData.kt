package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 是否有足够的乐币
 */

data class CheckBeansData(
    var beans: Long = 0,
    var hasEnoughBeans: String = ""
) : Serializable
