package com.veldalin.jiuliao.core.ui.message.viewmodel

/**
 * 发起CP邀请
 */
internal suspend fun LoverSpaceViewModel.cpInviteError(e: Throwable) {

}
