package com.veldalin.jiuliao.common.utils

import android.util.Log
import java.util.logging.Logger

/**
 * 日志
 */
object ULog {
    private const val TAG = "ULog"

    fun getLogger(tag: String): Logger = Logger.getLogger(tag)

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
