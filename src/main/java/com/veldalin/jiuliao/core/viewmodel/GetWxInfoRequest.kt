/*
 * Fetches the target user's WeChat info, publishes it to wxInfoData, and then saves its beans
 * value through BalanceUtils.
 */
package com.veldalin.jiuliao.core.viewmodel

import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.utils.BalanceUtils

class GetWxInfoRequest(private val model: HomePageViewModel) {

    suspend operator fun invoke() {
        model.apply {
            val data = userService.userWeChatInfo(FriendIdForm(model.targetUserId))
            val info = data.dataConvert()
            wxInfoData.value = info
            // If the fetch or the conversion throws, neither the publish nor this save runs.
            BalanceUtils.saveBalance(info.beans)
        }
    }
}
