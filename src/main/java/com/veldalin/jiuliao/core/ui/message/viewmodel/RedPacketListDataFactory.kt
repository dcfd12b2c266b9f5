/*
 * Each call returns a new empty MutableLiveData for a list of RedPacketInfo, with no value set.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.RedPacketInfo

internal object RedPacketListDataFactory : () -> MutableLiveData<List<RedPacketInfo>> {
    override fun invoke(): MutableLiveData<List<RedPacketInfo>> {
        return MutableLiveData()
    }
}
