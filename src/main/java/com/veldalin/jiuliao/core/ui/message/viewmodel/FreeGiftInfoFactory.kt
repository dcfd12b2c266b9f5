/*
 * Each call returns a new, empty MutableLiveData for free gift info, so it can serve as a
 * no-argument factory.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.beans.FreeGiftInfo

/**
 * 免费礼物
 */
internal object FreeGiftInfoFactory : Function0<MutableLiveData<FreeGiftInfo>> {
    override fun invoke(): MutableLiveData<FreeGiftInfo> {
        return MutableLiveData<FreeGiftInfo>()
    }

}
