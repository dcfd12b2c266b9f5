/*
 * Logout callback of type () -> Unit whose invoke does nothing.
 */
package com.veldalin.jiuliao.common.manager

object DefaultLogoutCallback : () -> Unit {
    override fun invoke() {}
}
