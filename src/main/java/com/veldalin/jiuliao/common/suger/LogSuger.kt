/*
 * Sends messages to ULog: info level without a tag, and debug level tagged with the tag object's
 * class name. A null msg logs as "null".
 */
package com.veldalin.jiuliao.common.suger

import com.veldalin.jiuliao.common.utils.ULog

fun logger(msg: Any?) {
    ULog.i(msg.toString())
}

/**
 * 以 tag 的类名为日志标签
 */
fun logger(tag: Any, msg: Any?) {
    ULog.d(tag.javaClass.simpleName, msg.toString())
}
