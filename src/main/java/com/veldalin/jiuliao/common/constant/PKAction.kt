package com.veldalin.jiuliao.common.constant

/**
 * Requests, targets, outcomes and states share one set. Win, Draw and Lose equal the PKResultType
 * values.
 */
object PKAction {
    /** 创建PK */
    const val CREATE = "Create"
    /** 所有人 */
    const val ALL = "All"
    /** 取消 */
    const val CANCEL = "Cancel"
    /** 接受 */
    const val ACCEPT = "Accept"
    /** 拒绝 */
    const val REJECT = "Reject"
    /** 一个人 */
    const val ONE = "One"
    /** 超时 */
    const val TIMEOUT = "Timeout"
    /** PK存在 */
    const val EXISTED = "Existed"
    /** 双方都赢 */
    const val DRAW = "Draw"
    /** 失败 */
    const val LOSE = "Lose"
    /** 胜利 */
    const val WIN = "Win"
    /** 等待 */
    const val WAITING = "Waiting"
    /** PK中 */
    const val PKING = "Pking"
}
