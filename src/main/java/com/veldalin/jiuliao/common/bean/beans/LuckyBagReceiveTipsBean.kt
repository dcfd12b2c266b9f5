/*
 * Wraps a single content string, which is empty unless one is passed.
 */
package com.veldalin.jiuliao.common.bean.beans

data class LuckyBagReceiveTipsBean(
    var content: String = "",
)
