package com.veldalin.jiuliao.common.constant

/**
 * 图片页面的操作
 */
object ImageActivityOperate {
    /**
     * 举报
     */
    const val REPORT = "report"

    /**
     * 保存
     */
    const val SAVE = "save"

}
