package com.veldalin.jiuliao.core.ui.message.viewmodel

/**
 * 查询CP任务
 */
internal suspend fun LoverSpaceViewModel.cpTasksError(e: Throwable) {

}
