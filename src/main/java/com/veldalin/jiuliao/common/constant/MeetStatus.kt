package com.veldalin.jiuliao.common.constant

/**
 * 艳遇状况 任务状况
 */
object MeetStatus {
    /**
     * 未参加
     */
    const val Not = "Not"

    /**
     * 匹配中
     */
    const val Wait = "Wait"

    /**
     * 已匹配
     */
    const val Meet = "Meet"

}
