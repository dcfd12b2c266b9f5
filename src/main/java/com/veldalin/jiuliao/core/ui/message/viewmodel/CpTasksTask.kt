/*
 * Runs cpTasksRequest through request, handing any caught Throwable to cpTasksError.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.request

/**
 * 查询CP任务
 */
internal suspend fun LoverSpaceViewModel.cpTasksTask() {
    request(
        { cpTasksRequest() },
        { cpTasksError(e = it) }
    )
}
