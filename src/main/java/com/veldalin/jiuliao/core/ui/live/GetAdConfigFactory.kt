/*
 * Each invocation creates a new MutableLiveData<ArrayList<RoomBanner>>, unset until a banner list
 * is assigned or posted to it.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.RoomBanner

internal object GetAdConfigFactory : () -> MutableLiveData<ArrayList<RoomBanner>> {
    override fun invoke(): MutableLiveData<ArrayList<RoomBanner>> {
        return MutableLiveData<ArrayList<RoomBanner>>()
    }
}
