package com.veldalin.jiuliao.common.bean.forms

/*
 * 设置封面
 */
data class SaveCoverForm(
        var logId: Long? = null
        ,var coverPic: String? = null

)
