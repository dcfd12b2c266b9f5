/*
 * Runs cpInviteRequest through request, handing any caught Throwable to cpInviteError.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 发起CP邀请
 */
internal suspend fun LoverSpaceViewModel.cpInviteTask() {
    request(
        { cpInviteRequest() },
        { cpInviteError(e = it) }
    )
}
