/*
 * Error callback for the red packet query; it takes the throwable and returns without acting on
 * it.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

class QueryRedPacketInfoErrorHandler {
    suspend operator fun invoke(e: Throwable) {}
}
