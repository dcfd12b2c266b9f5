/*
 * Serializable family-group message fields; all properties default, allowing construction with no
 * arguments.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class SendGroupMsgForm(
    var familyId: Long = 0,
    var content: String = "",
    var duration: Int? = null,
    var mentionedUserIds: String? = null,
    var sourceType: String? = null
) : Serializable
