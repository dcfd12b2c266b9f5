/*
 * Carries a PK score task update along with the programId it concerns.
 */
package com.veldalin.jiuliao.common.bean.beans

data class PkScoreEvent(
        var programId: Long = 0L,//主播ID
        var taskInfo: PkScoreTaskInfo? = null
)
