/*
 * Receives whether the one-tap login pre-fetch succeeded.
 */
package com.veldalin.jiuliao.common.interfaces

/**
 * 一键登录预取号结果
 */
interface LocalPreLoginListener {
    fun preLoginResult(success: Boolean)
}
