/*
 * Loads the gift bag info, publishes it through bagInfoData, then starts a countdown from its ttl
 * that posts formatted remaining time to showTimeContent. getBagInfo drives the flow, since only a
 * successful fetch starts a countdown, and onCleared disposes whichever timer is active.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.veldalin.jiuliao.common.bean.beans.BagInfo
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.TimeUtils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

class GiftBagRechargeViewModel : BaseViewModel() {
    private var mCountDownDisposable: Disposable? = null
    private val mUserService by lazy {
        Requests.create(UserService::class.java)
    }
    val bagInfoData by lazy {
        MutableLiveData<BagInfo>()
    }
    val showTimeContent by lazy {
        MutableLiveData<String>()
    }

    fun getBagInfo() {
        viewModelScope.launch {
            request(
                {
                    val info = mUserService.bagInfo().dataConvert()
                    bagInfoData.value = info
                    // A failed request reaches the empty error callback, so neither LiveData is
                    // updated and no countdown starts.
                    countDown(info.ttl)
                }, {
                }
            )
        }
    }

    // Ticks every 10 ms and publishes the remaining time until totalTime runs out
    private fun countDown(totalTime: Int) {
        // Cancels any earlier timer so repeated getBagInfo calls never leave two timers posting.
        mCountDownDisposable?.dispose()

        // Example: totalTime 35 gives 35 / 10 + 1 = 4 ticks, t = 0..3, posting 35, 25, 15, 5.
        // postValue is used because interval emits off the main thread.
        mCountDownDisposable = Observable.interval(0, 10, TimeUnit.MILLISECONDS)
            .take((totalTime / 10).toLong() + 1)
            .subscribe({ t ->
                showTimeContent.postValue(TimeUtils.formatTime(totalTime - t * 10, TimeUtils.TIMEFORMAT5))
            }, {})
    }

    override fun onCleared() {
        super.onCleared()
        mCountDownDisposable?.dispose()
    }
}
