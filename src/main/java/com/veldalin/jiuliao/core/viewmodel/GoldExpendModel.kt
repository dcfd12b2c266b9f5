/*
 * Spends gold through UserService and publishes the outcome in expendResult, so callers invoke
 * expend() and observe that LiveData. Each call runs on viewModelScope and is cancelled if the
 * ViewModel is cleared. Overlapping calls each set the value, so the last to finish wins.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class GoldExpendModel : BaseViewModel() {
    private val socialService by lazy {
        Requests.create(UserService::class.java)
    }

    val expendResult: MutableLiveData<ReactiveData<VoidResult>> by lazy {
        MutableLiveData<ReactiveData<VoidResult>>()
    }

    fun expend() {
        viewModelScope.launch {
            request({
                val result = socialService.goldExpend().dataConvert()
                expendResult.value = result.convertRtData()
            }, {
                // Failures from goldExpend or from dataConvert end up here as an error value.
                expendResult.value = it.convertError()
            })
        }
    }
}
