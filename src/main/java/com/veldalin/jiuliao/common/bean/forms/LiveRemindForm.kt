/*
 * Its three fields (offset, push flag string and program ID) are all nullable and default to null.
 */
package com.veldalin.jiuliao.common.bean.forms

class LiveRemindForm(
        var offset: Int? = null,
        var pushOpen: String? = null,
        var programId: Long? = null
)
