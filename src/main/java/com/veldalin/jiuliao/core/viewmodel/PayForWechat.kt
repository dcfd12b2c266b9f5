/*
 * Pays for the target user's WeChat through userService, caches the returned beans balance, then
 * posts the result to payWXResultData.
 */
package com.veldalin.jiuliao.core.viewmodel

import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.BalanceUtils

internal suspend fun HomePageViewModel.payForWechat() {
    request({
        val data = userService.payForWechat(FriendIdForm(targetUserId))
        val root = data.dataConvert()
        //缓存玩币数量
        BalanceUtils.saveBalance(root.beans)
        // Posted only after the balance has been cached.
        payWXResultData.value = root
    }, { })
}
