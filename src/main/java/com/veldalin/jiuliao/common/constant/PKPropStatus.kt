package com.veldalin.jiuliao.common.constant

/**
 * PK道具状态
 */
object PKPropStatus {
    /**
     * 未使用
     */
    const val UnUse = "UnUse"

    /**
     * 竞争中
     */
    const val Competing = "Competing"

    /**
     * 已使用
     */
    const val Used = "Used"

    /**
     * 已生效
     */
    const val Effect = "Effect"


    /**
     * 已失效
     */
    const val Fail = "Fail"
}
