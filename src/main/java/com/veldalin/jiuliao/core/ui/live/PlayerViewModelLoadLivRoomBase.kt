/*
 * Loads a room's base data for a program through the shared request helper. On success the
 * converted UserEnterRoomRespBase goes into baseData and startLookTime is stamped with the current
 * time; on failure baseData is posted null and errorState is set to 1. Only ResponseError failures
 * go further, branching on busiCode.
 */
package com.veldalin.jiuliao.core.ui.live

import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.jiuliao.common.bean.forms.ProgramIdForm
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.ToastUtils

internal suspend fun PlayerViewModel.loadLivRoomBase(programId: Long) {
    request(
        block = {
            val form = if (programId == 0L) ProgramIdForm() else ProgramIdForm(programId)
            // 1201 and 1202 are passed through to the error handler as business errors
            val data = liveService.getLivRoomBase(form).dataConvert(intArrayOf(1201, 1202)) as UserEnterRoomRespBase
            baseData.value = data
            startLookTime = System.currentTimeMillis()
        },
        error = {
            baseData.postValue(null)
            errorState.value = 1
            if (it is ResponseError) {
                when (it.busiCode) {
                    1201 -> {
                        ToastUtils.show(it.busiMessage)
                    }
                    1202 -> {
                        ToastUtils.show(it.busiMessage)
                    }
                    else -> {
                        // Business codes other than 1201 and 1202 post true to finishState instead
                        // of showing a toast.
                        finishState.postValue(true)
                    }
                }
            }
        })
}
