/*
 * Serializable data class holding two nullable counts, both null until set.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class RoyalMessageBean(
        var royalCount: Int? = null,
        var guardCount: Int? = null
):Serializable
