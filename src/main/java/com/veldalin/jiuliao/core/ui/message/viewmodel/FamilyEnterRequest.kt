/*
 * Enters a family chat room for one target id. A single invocation asks the viewModel's
 * socialService to enter, then spreads the reply across the GroupConversationViewModel's live
 * data, shared managers and the room's chat extra. The enter call and the error branch both go
 * through viewModel.request, and the error branch writes a converted error to enterInfo. The
 * viewModel's socialService, mSourceType and the live data this code writes must exist before
 * invoke is called.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.forms.FamilyEnterForm
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.manager.UserHeartManager
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.BalanceUtils

class FamilyEnterRequest(
    private val viewModel: GroupConversationViewModel,
    private val targetId: Long,
    private val needToken: String
) {
    suspend operator fun invoke() {
        viewModel.request({
            val resp = viewModel.socialService.familyEnter(
                FamilyEnterForm(
                    targetId,
                    needToken,
                    viewModel.mSourceType
                )
            )
            // Codes 1601 and 1602 are handed to dataConvert, which decides how they are treated
            // while unwrapping the reply.
            val bean = resp.dataConvert(intArrayOf(1601, 1602))
            viewModel.fromRemoteQuery = false
            UserHeartManager.familyId = bean.familyInfo.familyId
            viewModel.mUserInfo.value = bean.userInfo
            // The family id and a local creation time are written onto the same userInfo object
            // after it was posted to mUserInfo, so mUserInfo observers were notified before these
            // two fields changed.
            bean.userInfo.familyId = bean.familyInfo.familyId
            bean.userInfo.createTime = System.currentTimeMillis()
            HuanViewModelManager.chatRoomUserInfoViewModel.putUserInList(bean.userInfo)//将自己放入列表
            viewModel.familyInfoBean.value = bean.familyInfo
            viewModel.enterInfo.value = bean.convertRtData()
            viewModel.moreToolData.value = bean.moreToolInfo
            viewModel.roomUserChatExtra.apply {
                userAbcd = AppHelper.getMD5("${bean.userInfo.userId}") //标识id使用md5加密以下用户id
                userId = bean.userInfo.userId
                senderId = bean.userInfo.userId
                nickname = bean.userInfo.nickname
                sex = bean.userInfo.sex
                aliasName = bean.userInfo.aliasName
                age = bean.userInfo.age
                city = bean.userInfo.city
                familyRole = bean.userInfo.familyRole
                familyRolePic = bean.userInfo.familyRolePic
                hasJoin = bean.userInfo.hasJoin
                charmLevel = bean.userInfo.charmLevel
                headPic = bean.userInfo.headPic
                headFrame = bean.userInfo.headFrame
                userLevel = bean.userInfo.userLevel
                // badgesPic is copied into a new mutable list, so the chat extra does not share
                // the bean's list.
                badgesPic = bean.userInfo.badgesPic.toMutableList()
                joinFamilyId = bean.userInfo.joinFamilyId
                joinFamilyName = bean.userInfo.joinFamilyName
                joinFamilyRank = bean.userInfo.joinFamilyRank
                sealPic = bean.userInfo.sealPic
                extraAttribute = bean.userInfo.extraAttribute
            }
            // Leaves the chat room of the family entered before, as given by lastFamilyId in the
            // reply.
            RongCloudManager.quitChatRoom(bean.lastFamilyId)
            // The flag is true only when myFamilyId is positive; for example, 0 or -1 gives false
            // and also triggers the join-family guide check below.
            viewModel.joinFamilyFlag.value = bean.userInfo.myFamilyId > 0
            if (bean.userInfo.myFamilyId <= 0) {//未加入家族，判断是否需要触发申请加入家族
                viewModel.judgeJoinFamilyGuide()
            }
            viewModel.setRedPakageList(bean.redPacketList)
            // dealWithFreeGift runs before the same free gift info is published to freeGiftInfo.
            viewModel.dealWithFreeGift(bean.freeGiftInfo)
            viewModel.freeGiftInfo.value = bean.freeGiftInfo
            // This is true only for the exact string True; null, lowercase true or any other value
            // gives false.
            viewModel.openChatSearch = "True" == bean.openChatSearch
            BalanceUtils.saveBalance(bean.beans)
        }, {
            // This handler only sets enterInfo; any state the success block already wrote before
            // failing is left as it was.
            viewModel.enterInfo.value = it.convertError()
        })
    }
}
