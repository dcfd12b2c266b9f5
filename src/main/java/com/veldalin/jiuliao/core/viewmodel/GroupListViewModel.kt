/*
 * Loads the circle group list: queryList starts a coroutine in viewModelScope, calls groupChoose
 * on DynamicService and publishes the outcome to groupList, either the converted data or the
 * converted error. Observers read only groupList, which stays empty until queryList runs.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.CircleGroup
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.DynamicService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 * @Description: 群组列表
 */
class GroupListViewModel : BaseViewModel() {

    /**
     * Built on first use, so a view model that never queries creates no service.
     */
    private val service by lazy { Requests.create(DynamicService::class.java) }

    val groupList: MutableLiveData<ReactiveData<RootListData<CircleGroup>>> by lazy {
        MutableLiveData<ReactiveData<RootListData<CircleGroup>>>()
    }

    fun queryList() {
        viewModelScope.launch {
            request({
                val data = dataConvert(service.groupChoose())
                // viewModelScope runs on the main dispatcher, so assigning value directly rather
                // than through postValue is allowed here.
                groupList.value = data.convertRtData()
            }, {
                groupList.value = it.convertError()
            }
            )
        }
    }

}
