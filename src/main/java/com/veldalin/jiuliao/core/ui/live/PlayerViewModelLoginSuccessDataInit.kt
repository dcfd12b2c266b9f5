/*
 * Creates an empty MutableLiveData for UserEnterRoomRespDto; it holds nothing until a caller sets
 * a value.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.UserEnterRoomRespDto

internal object PlayerViewModelLoginSuccessDataInit : () -> MutableLiveData<UserEnterRoomRespDto> {
    override fun invoke(): MutableLiveData<UserEnterRoomRespDto> {
        return MutableLiveData<UserEnterRoomRespDto>()
    }
}
