/*
 * Handler that BusyCoroutine passes to model.request as its second lambda.
 */
package com.veldalin.jiuliao.common.viewmodel

/**
 * 否则HTTP失败了配置这个错误
 */
internal object BusyError {
    suspend fun handle(t: Throwable) {

    }

}
