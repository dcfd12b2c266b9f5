/*
 * Reports whether a reward video ad succeeded or failed.
 */
package com.veldalin.jiuliao.common.interfaces.routerservice

/**
 * 激励视频的结果
 */
interface RewardADCallback {
    fun onSuccess()

    fun onError()
}
