/*
 * Each invocation builds a fresh MutableLiveData of Boolean, holding no value yet.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 滚动消息区域到底部
 */
internal object ScrollToBottomFlagLiveData : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
