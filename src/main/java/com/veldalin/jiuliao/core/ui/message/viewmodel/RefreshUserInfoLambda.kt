/*
 * Loads the room member profile for targetId through model.request and spreads it to the places
 * that read it. On success it sets model.mUserInfo and hands the profile to
 * chatRoomUserInfoViewModel tagged with the family id. It then copies the profile's fields into
 * model.roomUserChatExtra, runs the optional callback, and finally updates joinFamilyFlag. The
 * failure lambda is empty, so on error none of these happen and the callback is not called.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.GroupUserInfo
import com.veldalin.jiuliao.common.bean.forms.FamilyIdForm
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request

class  RefreshUserInfoLambda (
	private val model: GroupConversationViewModel,
	private val targetId:Long,
	private val callback:(()->Unit)?
){

	suspend fun  run() {
		model.request({
			val serviceData=model
					.socialService
					.familyUserRefresh(FamilyIdForm(targetId))
					.dataConvert<GroupUserInfo>()

			model.mUserInfo.value = serviceData

			// apply changes serviceData in place, so the instance already set on mUserInfo also
			// gets familyId set.
			HuanViewModelManager.chatRoomUserInfoViewModel.putUserInList(serviceData.apply {
				familyId=targetId
			})
			/**
			 *  同步更新 RoomUserChatExtra 中的用户信息
			 * */
			model.roomUserChatExtra.apply {
				// userAbcd is the MD5 of the decimal string of userId, for example of "42" when
				// userId is 42.
				userAbcd = AppHelper.getMD5(serviceData.userId.toString())
				nickname = serviceData.nickname
				userId = serviceData.userId
				senderId = serviceData.userId
				sex = serviceData.sex
				aliasName = serviceData.aliasName
				age = serviceData.age
				city = serviceData.city
				familyRole = serviceData.familyRole
				familyRolePic = serviceData.familyRolePic
				hasJoin = serviceData.hasJoin
				charmLevel = serviceData.charmLevel
				headPic = serviceData.headPic
				headFrame = serviceData.headFrame
				userLevel = serviceData.userLevel
				joinFamilyId = serviceData.joinFamilyId
				joinFamilyName = serviceData.joinFamilyName
				joinFamilyRank = serviceData.joinFamilyRank
				sealPic=serviceData.sealPic
                extraAttribute=serviceData.extraAttribute
            }
			// The callback runs after roomUserChatExtra is filled, so it sees the new values, but
			// before joinFamilyFlag changes.
			callback?.invoke()

			// Only a positive myFamilyId sets the flag, so 0 or -1 gives false.
			model.joinFamilyFlag.value=serviceData.myFamilyId>0
		}, {
		})
	}
}
