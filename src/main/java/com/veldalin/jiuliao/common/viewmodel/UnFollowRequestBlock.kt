/*
 * Request block for unfollowing a user. It calls socialService.unFollow, reports the change
 * through userInfoStatusChange and posts a FollowUserChange event for the RN layer on the default
 * EventBus.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.UserInfoChangeResult
import com.veldalin.jiuliao.common.bean.events.SendRNEvent
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import org.greenrobot.eventbus.EventBus

class UnFollowRequestBlock(private val viewModel: HuanQueViewModel, private val userId: Long) : suspend () -> Unit {
    /**
     * If unFollow or dataConvert throws, the exception leaves invoke, so neither the status update
     * nor the RN event happens.
     */
    override suspend fun invoke() {
        //返回FollowBean
        val data = viewModel.socialService.unFollow(FriendIdForm(userId)).dataConvert()
        // follow is the string "False" here, while the RN event below sends a Boolean false.
        viewModel.userInfoStatusChange.value = convertRtData(
            UserInfoChangeResult(
                userId,
                follow = "False"
            )
        )
        //发送FollowUserChange的RN事件
        EventBus.getDefault().post(SendRNEvent("FollowUserChange", hashMapOf("userId" to userId, "isFollowed" to false)))

    }

}
