package com.veldalin.jiuliao.core.ui.live

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

/**
 * 需要刷新的弹窗类型
 */
val RefreshDialogLiveData = {
    MutableLiveData<Class<out DialogFragment>>()
}
