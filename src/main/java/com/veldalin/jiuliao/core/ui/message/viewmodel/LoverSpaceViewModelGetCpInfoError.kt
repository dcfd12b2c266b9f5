/*
 * Error callback for the cp info fetch that discards any Throwable passed to it.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

internal object LoverSpaceViewModelGetCpInfoError : suspend (Throwable) -> Unit {
    override suspend fun invoke(it: Throwable) {
        // Errors are ignored.
    }

}
