/*
 * Shares the feed's scroll state in one lazily created LiveData that the post button observes.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel

/**
 * 动态列表的滚动状态，发布按钮据此收起或弹回（1 为滚动中）
 */
class ScrollStateViewModel : BaseViewModel() {
    val scrollState by lazy { MutableLiveData<Int>() }
}
