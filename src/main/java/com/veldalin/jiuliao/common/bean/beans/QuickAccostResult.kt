package com.veldalin.jiuliao.common.bean.beans

/**
 * 快捷语列表
 */
data class QuickAccostResult(
        var msgList: List<AccostMsg> = emptyList()
)
