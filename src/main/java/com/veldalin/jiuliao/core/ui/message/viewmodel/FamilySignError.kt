/*
 * Handles a failed family sign-in by converting the throwable and posting it to the owner's
 * viewModel signInResult.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.convertError

internal class FamilySignError(private val outer: FamilySignAction) {
    suspend operator fun invoke(it: Throwable) {
        outer.viewModel.signInResult.value = it.convertError()
    }
}
