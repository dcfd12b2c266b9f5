/*
 * Hangs up the call on the server and posts a local finish message to the chat. Three blocks go to
 * request: the first reports the server's duration and billing, the second sends a finish message
 * built only from local duration and callId, and the third shows a toast and calls setVoiceFinish.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.bean.forms.NetcallHangUpForm
import com.veldalin.jiuliao.common.bean.message.VoiceCommunicationSimulate
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils

internal suspend fun PhoneCallViewModel.hangUpVoiceBlock() {
    request({
        val netCall = NetcallHangUpForm(
            callId,
            duration.value ?: 0L
        )
        val result = socialService.netcallHangUp(netCall).dataConvert()

        // Builds the free-time tip: discount "A" with freeTime 30 gives "A，前30秒免费", no discount
        // gives "前30秒免费", and freeTime 0 leaves only the discount name.
        var freeTime = netCallBeanData.value?.freeTimeLength ?: 0L
        var tipStr = ""
        tipStr = tipStr + (netCallBeanData.value?.discountName ?: "")
        if (freeTime != 0L) {
            tipStr += if (tipStr.isNotEmpty())
                "，" + "前" + freeTime + "秒" + "免费"
            else "前" + freeTime + "秒" + "免费"
        }
        val simulate = VoiceCommunicationSimulate(
            "CONMMUNICATION_FINISH",
            mCallType,
            result.duration,
            0L,
            result.billUserId,
            result.totalBeans,
            if (result.billUserId == SessionUtils.getUserId()) ""
            else result.presentCash,
            tipStr
        )
        sendSimulateMessage(simulate)
    }, {
        sendSimulateMessage(
            VoiceCommunicationSimulate(
                "CONMMUNICATION_FINISH",
                mCallType,
                duration.value ?: 0L,
                0L, 0L, 0L, null,
                null, true, callId
            )
        )
    }, {
        ToastUtils.show("通话结束")
        setVoiceFinish()
    })
}
