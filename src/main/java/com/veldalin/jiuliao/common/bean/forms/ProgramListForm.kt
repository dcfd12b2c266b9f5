package com.veldalin.jiuliao.common.bean.forms

/**
 * 房间列表请求Form
 */
data class ProgramListForm(
        var offset: Int? = null,
        var programId: Long? = null,
        var limit: Int? = null,
        var typeCode: String? = null
)
