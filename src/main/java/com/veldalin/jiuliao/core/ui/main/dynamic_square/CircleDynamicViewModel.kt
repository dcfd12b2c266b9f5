/*
 * Loads the user's circles and the recommended circles in viewModelScope, publishing a success or
 * error ReactiveData through myGroupInfo.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.MyGroupInfo
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.DynamicService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 * 圈子动态页：我的圈子与推荐的圈子（从中取本圈子的信息）
 */
class CircleDynamicViewModel : BaseViewModel() {

    private val service by lazy {
        Requests.create(DynamicService::class.java)
    }

    val myGroupInfo: MutableLiveData<ReactiveData<MyGroupInfo>> by lazy {
        MutableLiveData<ReactiveData<MyGroupInfo>>()
    }

    /**
     * Each call starts a new request; the result of whichever finishes last stays in myGroupInfo.
     */
    fun queryMyGroup() {
        viewModelScope.launch {
            request({
                // The service response is unwrapped with dataConvert and wrapped as a successful
                // ReactiveData.
                myGroupInfo.value = service.myGroup().dataConvert().convertRtData()
            }, {
                // Any failure becomes an error ReactiveData, so observers must check isSuccess
                // before reading.
                myGroupInfo.value = it.convertError()
            })
        }
    }
}
