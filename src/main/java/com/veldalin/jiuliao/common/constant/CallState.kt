/*
 * String codes for a call's state: in progress, waiting for acceptance, accepted, closed; each
 * value equals its name.
 */
package com.veldalin.jiuliao.common.constant

object CallState {
    //正在通话
    const val CALL_CALLING: String = "CALL_CALLING"
    //等待接受
    const val CALL_WAIT_ACCEPT: String = "CALL_WAIT_ACCEPT"
    //接受
    const val CALL_ACCEPT: String = "CALL_ACCEPT"
    //关闭
    const val CALL_CLOSE: String = "CALL_CLOSE"
}
