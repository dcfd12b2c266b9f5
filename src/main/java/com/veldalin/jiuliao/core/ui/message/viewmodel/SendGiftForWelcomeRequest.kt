/*
 * Sends a quick gift for the given family, user and type through the view model's social service.
 * It then converts the response with dataConvert, accepting the listed codes, and saves the
 * returned beans through BalanceUtils.saveBalance.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.forms.FamilyQuickGiftForm
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.utils.BalanceUtils

class SendGiftForWelcomeRequest(
    private val viewModel: GroupConversationViewModel, private val familyId: Long, private val
    userId: Long, private val type: String
) {

    suspend operator fun invoke() {
        val result = viewModel.socialService.quickGift(
            FamilyQuickGiftForm(familyId, userId, type)
        ).dataConvert(intArrayOf(1001, 1011))
        BalanceUtils.saveBalance(result.beans)
    }
}
