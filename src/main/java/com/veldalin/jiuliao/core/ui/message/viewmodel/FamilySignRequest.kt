/*
 * Sends a sign-in request for one family id through the owner's socialService. It unwraps the
 * reply with dataConvert and posts the converted result to signInResult. Exceptions are not caught
 * here and propagate out of invoke.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.forms.FamilyIdForm
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert

internal class FamilySignRequest(
    private val outer: FamilySignAction,
    private val familyId: Long
) {
    suspend operator fun invoke() {
        val resp = outer.viewModel.socialService.familySignIn(
            FamilyIdForm(familyId)
        )
        outer.viewModel.signInResult.value = resp.dataConvert().convertRtData()
    }
}
