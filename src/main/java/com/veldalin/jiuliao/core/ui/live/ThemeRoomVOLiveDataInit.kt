/*
 * Builds a new empty MutableLiveData for ThemeRoomVO on each invoke; no ThemeRoomVO is created.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.ThemeRoomVO

internal object ThemeRoomVOLiveDataInit : Function0<MutableLiveData<ThemeRoomVO>> {
    override fun invoke(): MutableLiveData<ThemeRoomVO> {
        return MutableLiveData()
    }
}
