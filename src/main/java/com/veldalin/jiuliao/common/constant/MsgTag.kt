package com.veldalin.jiuliao.common.constant

/**
 * 消息内容
 */
object MsgTag {

    /**
     * 日志标记
     */
    const val TAG = "lmlive"

    /**
     * 用户签名前缀
     */
    const val PREFIX = "adbQy!0ClKMyWho"


}
