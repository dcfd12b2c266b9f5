package com.veldalin.jiuliao.common.viewmodel

/**
 * 私聊邀请失败时不做处理
 */
internal suspend fun chatInviteFailure(error: Throwable) {
}
