/*
 * Fetches a user's badge list or car list through the user service and publishes the converted
 * result to one shared LiveData, so whichever query finishes last sets the observed value.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.OtherDressBean
import com.veldalin.jiuliao.common.bean.forms.UserIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class MedalViewModel : BaseViewModel() {
    /**
     * Built on first access, so no service is created until a query runs.
     */
    private val userService by lazy {
        Requests.create(UserService::class.java)
    }

    companion object {
        const val TITLE = 1//称号
        const val NORMAL = 2//普通
    }

    //数据
    val dressBean: MutableLiveData<OtherDressBean> by lazy {
        MutableLiveData<OtherDressBean>()
    }

    fun queryBadge(userId: Long) {
        viewModelScope.launch {
            request({
                // Setting value directly is allowed because viewModelScope runs on the main
                // dispatcher.
                dressBean.value = userService.badgeList(UserIdForm(userId)).dataConvert()
            }, {})
        }
    }

    fun queryBCar(userId: Long) {
        viewModelScope.launch {
            request({
                dressBean.value = userService.carList(UserIdForm(userId)).dataConvert()
            }, {})
        }
    }

}
