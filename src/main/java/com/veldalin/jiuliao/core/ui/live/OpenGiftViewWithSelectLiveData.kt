package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

/**
 * 选中礼物 id
 */
val OpenGiftViewWithSelectLiveData = {
    MutableLiveData<Int>()
}
