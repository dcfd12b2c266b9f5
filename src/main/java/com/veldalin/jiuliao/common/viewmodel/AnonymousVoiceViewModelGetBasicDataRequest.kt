/*
 * Fetches the anonymous-voice home info, publishes it to basicData and stores its waiting seconds
 * as mMatchStartTime.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.beans.AnonymousBasicInfo
import com.veldalin.jiuliao.common.suger.dataConvert

suspend fun AnonymousVoiceViewModel.getBasicDataRequest() {
    val basic = dataConvert<AnonymousBasicInfo>(socialService.avoiceHomeInfo())
    basicData.value = basic
    mMatchStartTime = basic.waitingSeconds
    // Only a positive wait, for example 30, switches the state to MATCH; 0 or a negative value
    // leaves the state as it was.
    if (basic.waitingSeconds > 0) {
        changeCurrentState("MATCH")
    }
}
