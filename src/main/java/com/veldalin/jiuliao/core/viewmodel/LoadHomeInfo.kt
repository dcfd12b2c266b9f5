/*
 * Fetches the target user's home info and publishes it, along with its black, follow and chatUp
 * flags, to the view model's LiveData.
 */
package com.veldalin.jiuliao.core.viewmodel

import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.forms.UserIdForm
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request

internal suspend fun HomePageViewModel.loadHomeInfo(queryType: QueryType) {
    // Only INIT queries pass showLoading as true.
    val showHint = queryType == QueryType.INIT
    request({
        val data = userService.homeInfo(UserIdForm(targetUserId))
        val root = data.dataConvert()
        homeInfoBean.value = root
        blackStatus.value = root.black
        followStatus.value = root.follow
        accostStatus.value = root.chatUp
    }, { }, showLoading = showHint)
}
