package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 举报
 */
class SaveReportProgramForm(var programId: Long = 0L,
                             var reportTypeValue: String = "",
                             var reason: String? = null,
                             var pics: String? = null
) : Serializable
