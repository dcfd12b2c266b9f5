/*
 * Sends a CP invite for targetId through socialService, then sets cpStatusData to "Invited" once
 * dataConvert returns.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

/**
 * 发起CP邀请
 */
internal suspend fun LoverSpaceViewModel.cpInviteRequest() {
    val form = FriendIdForm(targetId)
    socialService.cpInvite(form).dataConvert()
    cpStatusData.value = "Invited"
}
