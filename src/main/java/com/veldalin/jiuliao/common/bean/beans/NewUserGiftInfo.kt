/*
 * Serializable gift entry whose count, pic and awardName all default to null.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class NewUserGiftInfo(
        var count: Int? = null,
        var pic: String? = null,
        var awardName: String? = null
) : Serializable
