/*
 * The three task states: not finished, finished but unclaimed, and claimed.
 */
package com.veldalin.jiuliao.common.constant

object BirdTaskStatus {
    //未完成
    const val NotFinish = "NotFinish"
    //未领取
    const val NotReceive = "NotReceive"
    //已领取
    const val Received = "Received"

}
