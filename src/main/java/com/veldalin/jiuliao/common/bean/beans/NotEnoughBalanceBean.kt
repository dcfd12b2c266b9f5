/*
 * Dialog data holding message text, an optional count and a beans amount.
 */
package com.veldalin.jiuliao.common.bean.beans

data class NotEnoughBalanceBean(
    var content: String = "",
    var count: Int? = null,
    var beans: Long = 0
) : BaseDialogBean()
