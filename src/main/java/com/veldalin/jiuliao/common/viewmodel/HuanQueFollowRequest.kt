/*
 * Sends a follow request for userId through the social service, then combines userId with the
 * returned follow and stranger flags into a UserInfoChangeResult.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.UserInfoChangeResult
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert

internal class HuanQueFollowRequest(private val model: HuanQueViewModel,
                                    private val userId: Long) {
    suspend operator fun invoke() {
        val result = model.socialService.follow(FriendIdForm(userId)).dataConvert()
        //分发通知
        val info: UserInfoChangeResult = UserInfoChangeResult(userId, follow = result.follow, stranger = result.stranger)
        // Success lands here through convertRtData, and failure lands on the same live data
        // through HuanQueFollowError.
        model.userInfoStatusChange.value = info.convertRtData()
    }
}
