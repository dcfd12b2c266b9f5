/*
 * Logout callback that does nothing, restored by the status listener after each status change.
 */
package com.veldalin.jiuliao.common.manager

object ConnectionStatusLogoutCallback : () -> Unit {
    override fun invoke() {}
}
