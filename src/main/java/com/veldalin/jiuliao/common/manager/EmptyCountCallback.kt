/*
 * A shared do-nothing count handler that discards the count it receives.
 */
package com.veldalin.jiuliao.common.manager

internal object EmptyCountCallback : (Int) -> Unit {
    override fun invoke(count: Int) {
    }

}
