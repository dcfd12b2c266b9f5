package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

/**
 * 刷新背包礼物
 */
val RefreshGiftPackageLiveData = {
    MutableLiveData<Boolean>()
}
