package com.veldalin.jiuliao.core.ui.message.viewmodel

/**
 * 查询CP动态列表
 */
internal suspend fun LoverSpaceViewModel.cpMomentsError(e: Throwable) {

}
