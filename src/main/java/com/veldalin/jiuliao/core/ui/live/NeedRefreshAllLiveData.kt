package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

/**
 * 是否需要刷新所有
 */
val NeedRefreshAllLiveData = {
    MutableLiveData<Boolean>()
}
