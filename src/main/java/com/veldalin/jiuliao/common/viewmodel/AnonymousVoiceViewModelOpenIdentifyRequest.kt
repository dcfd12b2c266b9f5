/*
 * Asks openIdentify for the current callId, converts the reply to UserInfoInRoom and publishes it
 * through showMineInfoData.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.UserInfoInRoom
import com.veldalin.jiuliao.common.bean.forms.NetcallIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

suspend fun AnonymousVoiceViewModel.openIdentifyRequest() {
    val data = dataConvert<UserInfoInRoom>(
            socialService.openIdentify(
                    NetcallIdForm(callId)
            )
    )
    // This is reached only if dataConvert returned without throwing. Setting value directly needs
    // the main thread.
    showMineInfoData.value = data
}
