/*
 * Data class with an id defaulting to zero, a required mobile string and an integer appealReason.
 */
package com.veldalin.jiuliao.common.bean.forms

data class ReBackAppealForm(var id: Long = 0,
                            var mobile: String,
                            var appealReason: Int)
