package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

/**
 * 刷新礼物
 */
val RefreshGiftLiveData = {
    MutableLiveData<Boolean>()
}
