/*
 * A shared do-nothing quit handler that discards the success flag it receives.
 */
package com.veldalin.jiuliao.common.manager

internal object EmptyQuitCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {

    }
}
