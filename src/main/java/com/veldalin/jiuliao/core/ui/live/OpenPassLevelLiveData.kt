package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

/**
 * 选中通关等级
 */
val OpenPassLevelLiveData = {
    MutableLiveData<Int>()
}
