package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

/**
 * 关闭在线用户弹窗的标记
 */
val OnLineDismissFlagLiveData =
        {
            MutableLiveData<Boolean>()
        }
