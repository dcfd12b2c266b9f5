/*
 * Error callback that cpClockInfo gives to request for failed clock-info fetches.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

suspend fun handleClockInfoError(it: Throwable) {
}
