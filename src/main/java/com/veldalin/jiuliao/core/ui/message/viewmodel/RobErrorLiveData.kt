/*
 * Each invocation returns a new, empty MutableLiveData of Boolean with no initial value.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 抢红包错误
 */
internal object RobErrorLiveData : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
