/*
 * Holds a programId's PK stage level, badge icon and win streak.
 */
package com.veldalin.jiuliao.common.bean.beans

data class PkStage(
        var continueWinCnt :Int = 0,//连胜次数
        var icon :String = "",//段位徽章
        var programId :Long  = 0L,
        var stagePkLevel :Int = 0//段位
)
