/*
 * String codes for operations: calling, opening gifts, and jumping to reward or hello posts.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 操作类型
 *
 */
object OperationType {

    const val CALL_PHONE = "CALL_PHONE"

    const val OPEN_GIFT = "OPEN_GIFT"

    //跳转发表白帖
    const val POST_REWARD = "POST_REWARD"

    //跳转发打招呼
    const val POST_HELLO = "POST_HELLO"

}
