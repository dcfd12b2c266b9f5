/*
 * Serializable form pairing a friend id, default 0, with an optional clock month.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class ClockInfoForm(
        var friendId: Long = 0,
        var clockMonth: String? = null
): Serializable
