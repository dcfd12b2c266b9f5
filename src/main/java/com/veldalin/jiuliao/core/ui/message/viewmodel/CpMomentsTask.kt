/*
 * Fetches CP moments after lastId through request, sending failures to cpMomentsError; a null
 * lastId means a refresh.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 查询CP动态列表
 */
internal suspend fun LoverSpaceViewModel.cpMomentsTask(lastId: Int?) {
    request(
        { cpMomentsRequest(lastId) },
        { cpMomentsError(e = it) }
    )
}
