/*
 * All five fields have defaults, so it can be built with no arguments.
 */
package com.veldalin.jiuliao.common.bean.forms

data class CardManagerForm(
    var programId: Long = 0
    ,var targetUserId: Long = 0
    ,var mangeType: String? = null
    ,var itemValue: String? = null
    ,var deviceUuid: String? = null
)
