/*
 * Fetches CP tasks for targetId and publishes the converted CpTaskBean to cpTaskBeanData.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

/**
 * 查询CP任务
 */
internal suspend fun LoverSpaceViewModel.cpTasksRequest() {
    cpTaskBeanData.value = socialService.cpTasks(FriendIdForm(targetId)).dataConvert()
}
