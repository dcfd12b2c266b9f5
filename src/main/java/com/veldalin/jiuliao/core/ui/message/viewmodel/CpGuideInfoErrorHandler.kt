/*
 * Error callback that cpGuideInfo gives to request for failed guide-info fetches.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

suspend fun handleCpGuideInfoError(it: Throwable) {

}
