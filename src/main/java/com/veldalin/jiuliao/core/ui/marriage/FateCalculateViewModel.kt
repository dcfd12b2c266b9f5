/*
 * Exposes the marriage home info and the fate calculation result to the UI as ReactiveData wrapped
 * in LiveData. Home info is loaded through a liveData builder inside switchMap over the inherited
 * queryState, so each query change starts a fresh request and only the latest source feeds
 * observers. The calculation runs only when applyCalc is called, and its success or failure is
 * pushed into applyResult. Both paths share one lazily created SocialService and the same request
 * helper with a success block and a failure block.
 */
package com.veldalin.jiuliao.core.ui.marriage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.FateCalculateResult
import com.veldalin.jiuliao.common.bean.beans.FateHomeInfo
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class FateCalculateViewModel : BaseViewModel() {
    /**
     * Built on first use, so every request from this ViewModel goes through the same service
     * instance.
     */
    private val service: SocialService by lazy {
        Requests.create<SocialService>()
    }

    /**
     * Gets a value only after applyCalc completes, either the converted result or an error.
     */
    val applyResult: MutableLiveData<ReactiveData<FateCalculateResult>> by lazy {
        MutableLiveData<ReactiveData<FateCalculateResult>>()
    }

    // Reloads the home info whenever the query state changes; loading is shown only for the initial query
    val homeData: LiveData<ReactiveData<FateHomeInfo>> = queryState.switchMap {
        // The liveData builder runs its block when homeData gains an active observer, and emit
        // delivers each converted result to it.
        liveData {
            request(
                {
                    val data = service.marriageHome()
                    val info=data.dataConvert()
                    emit(convertRtData(info))
                }, {
                    logger("报错了：$it")
                    emit(convertError(it))
                }, showLoading = it == QueryType.INIT
            )
        }
    }

    fun applyCalc() {
        viewModelScope.launch {
            request(
                {
                    // Setting value is legal here because viewModelScope launches on the main
                    // dispatcher.
                    val result = service.marriageCalculate().dataConvert()
                    applyResult.value = convertRtData(result)
                },
                {
                    logger("报错了：$it")
                    applyResult.value = convertError(it)
                }
            )

        }
    }
}
