/*
 * Pairs text with an Int drawable; drawable has no default.
 */
package com.veldalin.jiuliao.common.bean.beans

data class TopDialogBean(var content: String = "",
                         var drawable: Int)
