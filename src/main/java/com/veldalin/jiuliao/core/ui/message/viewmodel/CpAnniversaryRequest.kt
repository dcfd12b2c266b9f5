/*
 * Fetches anniversary data for targetId and sets the converted result on anniversaryData. Nothing
 * is cached.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

suspend fun LoverSpaceViewModel.fetchCpAnniversary() {
    anniversaryData.value = socialService.cpAnniversary(FriendIdForm(targetId)).dataConvert()
}
