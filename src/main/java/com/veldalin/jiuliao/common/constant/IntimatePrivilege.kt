package com.veldalin.jiuliao.common.constant

/**
 * 亲密特权的状态
 */
object IntimatePrivilege {

    /**
     * 等待亲密度完成
     */
    const val WaitComplete = "WaitComplete"

    /**
     * 待完成
     */
    const val Wait = "Wait"

    /**
     * 已完成
     */
    const val Finish = "Finish"

    /**
     * 已解锁
     */
    const val Unlocked = "Unlocked"


}
