/*
 * Holds one shared connect-completion callback that ignores the success flag it receives.
 */
package com.veldalin.jiuliao.common.manager

object ConnectCompleteIgnoreCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
