/*
 * Each invoke creates a new MutableLiveData for a UserEnterRoomRespBase; its value starts null.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.UserEnterRoomRespBase

internal object BaseDataInit : Function0<MutableLiveData<UserEnterRoomRespBase>> {
    override fun invoke() = MutableLiveData<UserEnterRoomRespBase>()
}
