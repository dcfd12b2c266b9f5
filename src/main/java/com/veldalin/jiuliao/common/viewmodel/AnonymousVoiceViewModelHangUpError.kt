/*
 * Takes the Throwable from a failed hang-up and does nothing with it.
 */
package com.veldalin.jiuliao.common.viewmodel

internal val hangUpError: suspend (Throwable) -> Unit = { ex ->
}
