package com.veldalin.jiuliao.common.constant

/**
 * PK任务状态
 */
object PKTaskStatus {
    /**
     * 进行中
     */
    const val Doing = "Doing"

    /**
     * 失败
     */
    const val Fail = "Fail"

    /**
     * 完成
     */
    const val Finished = "Finished"
}
