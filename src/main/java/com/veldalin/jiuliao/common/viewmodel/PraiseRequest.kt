package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 点赞
 */
internal suspend fun HuanQueViewModel.praiseRequest(postId: Long) {
    // Runs HuanQuePraiseRequest with this view model and postId, and passes errors to praiseFailure.
    request({ HuanQuePraiseRequest(this, postId)() }, { praiseFailure(it) })
}
