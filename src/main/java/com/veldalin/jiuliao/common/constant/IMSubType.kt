/*
 * Two string constants, Sign and UnSign, each valued as its own name.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 私信子类型：是否已签约守护
 */
object IMSubType {
    const val Sign = "Sign"
    const val UnSign = "UnSign"
}
