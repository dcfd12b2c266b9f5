/*
 * Launches a request in the view model's scope that fetches the room user info for the given form
 * and puts the converted result into userInfo.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.forms.UserEnterRoomForm
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

internal fun PlayerViewModel.refreshUserInfoData(roomForm: UserEnterRoomForm) {
    viewModelScope.launch {
        request({
            userInfo.value = liveService.getRoomUserInfo(roomForm).dataConvert()
        })
    }
}
