/*
 * Loads the quick-voice list from the social service inside the view model's coroutine scope and
 * publishes the result through one LiveData. Success and failure both write to that LiveData, so
 * observers read either converted data or a converted error from the same place.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.QuickVoiceIndexBean
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class QuickVoiceSendViewModel : BaseViewModel() {
    /**
     * Created on first use, then reused for every request.
     */
    private val socialService by lazy {
        Requests.create(SocialService::class.java)
    }

    val quickVoiceInfo: MutableLiveData<ReactiveData<QuickVoiceIndexBean>> by lazy { MutableLiveData<ReactiveData<QuickVoiceIndexBean>>() }

    fun requestInfo(type: QueryType) {
        viewModelScope.launch {
            // The last argument is true only when the query type is INIT.
            request(
                    {
                        val root = socialService.quickVoiceList()
                        // The raw response is unwrapped first, then wrapped as ReactiveData for
                        // observers.
                        val bean = root.dataConvert()
                        quickVoiceInfo.value = bean.convertRtData()
                    },
                    {
                        logger("报错了：${it}")
                        // The failure branch overwrites any earlier success value with the error.
                        quickVoiceInfo.value = it.convertError()
                    },
                    { logger("最终返回") },
                    type == QueryType.INIT
            )
        }
    }

}
