package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

/**
 * Request block of the intimate privilege query.
 */
internal class IntimatePrivilegeRequest(
    private val viewModel: HuanQueViewModel,
    private val targetUserId: Long
) {
    /**
     * Fetches intimate privilege info from the server and publishes it tagged with the target user.
     */
    suspend operator fun invoke() {
        val info = viewModel.socialService.intimate(FriendIdForm(targetUserId)).dataConvert()
        // The target id is set on the result before publishing, so observers can tell which user
        // the info belongs to.
        viewModel.privateIntimateInfoData.value = info.also { it.targetId = targetUserId }
    }
}
