/*
 * Creates a fresh, empty MutableLiveData for free-gift results on each call, usable wherever a
 * factory lambda is expected.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.FreeGiftInfo

object SendFreeGiftResultProvider : (() -> MutableLiveData<ReactiveData<FreeGiftInfo>>) {
    override fun invoke() = MutableLiveData<ReactiveData<FreeGiftInfo>>()
}
