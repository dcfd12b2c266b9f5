/*
 * Function object that creates a new, empty MutableLiveData for PayWXResult on every invocation.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.PayWXResult

internal object PayWXResultDataFactory : (() -> MutableLiveData<PayWXResult>) {
    override fun invoke(): MutableLiveData<PayWXResult> = MutableLiveData<PayWXResult>()
}
