package com.veldalin.jiuliao.common.bean.beans

/**
 * toast
 */
data class CommonToast(
        var content: String = ""
)
