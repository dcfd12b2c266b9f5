/*
 * Error callback that cpAnniversary gives to request for failed anniversary fetches.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

suspend fun handleCpAnniversaryError(it: Throwable) {

}
