package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.forms.CpMomentsForm
import com.veldalin.jiuliao.common.suger.dataConvert

/**
 * 查询CP动态列表
 */
internal suspend fun LoverSpaceViewModel.cpMomentsRequest(lastId: Int?) {
    val form = CpMomentsForm(targetId, lastId)
    val data = socialService.cpMoments(form).dataConvert()
    // isPull is true only for a null lastId, so any id, even 0, counts as a later page.
    momentsData.value = RootListData(isPull = lastId == null,list = data.list, hasMore = data.hasMore)
}
