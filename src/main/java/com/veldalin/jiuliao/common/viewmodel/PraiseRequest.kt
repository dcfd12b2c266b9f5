package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 点赞
 */
internal suspend fun HuanQueViewModel.praiseRequest(postId: Long) {
    // Runs praiseBlock with this view model and postId, and passes errors to praiseFailure.
    request({ praiseBlock(this, postId) }, { praiseFailure(it) })
}
