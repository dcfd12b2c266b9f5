/*
 * Holds a nullable quick-accost result in a LiveData that is created on first access, so one
 * screen can hand the result to another.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.QuickAccostResult
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel

/**
 * 今日缘分
 */
class TodayFateViewModel : BaseViewModel() {

    /**
     * 快速搭讪结果：主页在融云连上后发出搭讪消息，再置回 null
     */
    val quickAccostResult: MutableLiveData<QuickAccostResult?> by lazy {
        MutableLiveData<QuickAccostResult?>()
    }
}
