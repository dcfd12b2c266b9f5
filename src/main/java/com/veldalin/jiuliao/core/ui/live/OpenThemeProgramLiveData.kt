package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

/**
 * 打开主题节目
 */
val OpenThemeProgramLiveData = { MutableLiveData<Boolean>() }
