/*
 * Data class with an id defaulting to zero and a ban string that defaults to null.
 */
package com.veldalin.jiuliao.common.bean.forms

data class ReBackConfirmForm(var id: Long = 0,
                             var ban: String? = null)
