/*
 * Runs chatInviteBlock through request, with chatInviteFailure receiving any error.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 私聊邀请
 */
internal suspend fun HuanQueViewModel.queryInfoAndSendMessage(targetId: Long, type: String, fromType: String) {
    request({ chatInviteBlock(targetId, type, fromType) }, { chatInviteFailure(it) })
}
