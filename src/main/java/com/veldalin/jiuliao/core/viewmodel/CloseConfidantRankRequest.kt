/*
 * Fetches the close-confidant ranking for the view model's target user and publishes the converted
 * result to closeListData.
 */
package com.veldalin.jiuliao.core.viewmodel

import com.veldalin.jiuliao.common.bean.forms.UserIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

class CloseConfidantRankRequest(private val model: HomePageViewModel) {

    suspend operator fun invoke() {
        // LiveData's value setter must run on the main thread.
        model.closeListData.value = model.socialService.closeConfidantRank(UserIdForm(model.targetUserId)).dataConvert()
    }
}
