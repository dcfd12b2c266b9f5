/*
 * Loads the evaluation tags for the target user, converts the response, and publishes it to
 * evaluateTagsBean.
 */
package com.veldalin.jiuliao.core.viewmodel

import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

class GetEvaluateListRequest(private val model: HomePageViewModel) {

    suspend operator fun invoke() {
        val data = model.socialService.evaluateTags(FriendIdForm(model.targetUserId))
        val tags = data.dataConvert()
        // LiveData's value setter must run on the main thread.
        model.evaluateTagsBean.value = tags
    }
}
