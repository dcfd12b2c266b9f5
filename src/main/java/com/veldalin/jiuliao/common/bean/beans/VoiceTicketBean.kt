/*
 * Holds two ticket numbers and a discount tip text, all defaulting to zero or empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class VoiceTicketBean(
    var ticketTtl: Long = 0,
    var ticketCnt: Int = 0,
    var discountTips: String = ""
)
