/*
 * Handles a WeChat info failure by ignoring the throwable.
 */
package com.veldalin.jiuliao.core.viewmodel

class GetWxInfoError {

    suspend operator fun invoke(throwable: Throwable) {}
}
