/*
 * Pairs a serializable tips text with its text parameters, both defaulting to empty strings.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class SendGiftTipsInfo(
        var tipsInfo: String = "",
        var textParams: String = ""
) : Serializable
