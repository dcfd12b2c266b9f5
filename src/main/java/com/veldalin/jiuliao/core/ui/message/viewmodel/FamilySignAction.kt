/*
 * Family sign-in runs FamilySignRequest for the view model's current target id and routes failures
 * to FamilySignError.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 家族签到
 */
internal class FamilySignAction(internal val viewModel: GroupConversationViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        // Without a target id, nothing is requested.
        val targetId = viewModel.targetIdData.value ?: return

        //签到
        viewModel.request({ FamilySignRequest(this, targetId)() }, { FamilySignError(this)(it) })
    }

}
