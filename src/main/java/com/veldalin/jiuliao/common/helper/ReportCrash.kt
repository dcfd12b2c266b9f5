/*
 * Wraps the message and cause in a RuntimeException and posts it to Bugly as a caught exception.
 */
package com.veldalin.jiuliao.common.helper

import com.tencent.bugly.crashreport.CrashReport

/**
 * 上报一个非崩溃的异常
 */
fun reportCrash(message: String, e: Throwable? = null) {
    CrashReport.postCatchedException(RuntimeException(message, e))
}
