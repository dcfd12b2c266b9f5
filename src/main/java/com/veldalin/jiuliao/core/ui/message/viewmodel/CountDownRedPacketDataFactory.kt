/*
 * Produces a new MutableLiveData of RedPacketInfo per call; it starts with no value, so observers
 * see nothing until one is set.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.RedPacketInfo

object CountDownRedPacketDataFactory : () -> MutableLiveData<RedPacketInfo> {
    override fun invoke(): MutableLiveData<RedPacketInfo> = MutableLiveData<com.veldalin.jiuliao.common.bean.beans.RedPacketInfo>()
}
