package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 选择标签
 *
 */
data class ChooseTagBean(
        var resourceId: Int = 0,
        var selected: Boolean = false
) : Serializable
