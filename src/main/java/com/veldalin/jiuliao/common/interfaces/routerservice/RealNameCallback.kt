/*
 * Receives a verification result status with a description and an optional percent.
 */
package com.veldalin.jiuliao.common.interfaces.routerservice

/**
 * 认证结果，status 为 success、cancel、fail、error
 */
interface RealNameCallback {
    fun onCallback(status: String, des: String, percent: Int?)
}
