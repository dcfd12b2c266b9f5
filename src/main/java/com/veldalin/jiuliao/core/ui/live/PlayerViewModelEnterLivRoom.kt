/*
 * Runs the enter-room call for PlayerViewModel inside request and copies the response's fields
 * into the model's LiveData; on any failure it sets errorState to 3 and then reports the error.
 */
package com.veldalin.jiuliao.core.ui.live

import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.forms.UserEnterRoomForm
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R

internal suspend fun PlayerViewModel.enterLivRoomBody(form: UserEnterRoomForm) {
    request({
        val resp = liveService.enterLivRoom(form).dataConvert(intArrayOf(-1))
        loginSuccessData.value = resp
        gameListData.value = resp.gameList
        getAdConfig.value = resp.poppuAds
        bagChangeFlag.value = resp.user?.bagChange ?: false
        // Only the exact string "True" sets the flag; "true" or null give false.
        firstRechargeFlag.value = resp.activity.firstCharge == "True"
    }, {
        (it as java.lang.Throwable).printStackTrace()
        errorState.value = 3
        // A ResponseError shows the system-error alert and stays in the room, while other errors
        // show a toast and set finishState.
        if (it is ResponseError) {
            alertViewMsg.value = CommonInit.instance.getContext().resources.getString(R.string.system_error)
        } else {
            ToastUtils.show(it.message)
            finishState.value = true
        }
    })
}
