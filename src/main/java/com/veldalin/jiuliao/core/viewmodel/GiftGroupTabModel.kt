/*
 * Requests a user's gift-wall groups and exposes the outcome as ReactiveData in dataList. Success
 * data and failures go through the same LiveData, with the error shaped by the query type.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.GiftWallGroupInfo
import com.veldalin.jiuliao.common.bean.forms.UserIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertListError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request

import kotlinx.coroutines.launch

class GiftGroupTabModel : BaseViewModel() {
    private val service by lazy {
        Requests.create(UserService::class.java)
    }

    val dataList by lazy {
        MutableLiveData<ReactiveData<GiftWallGroupInfo>>()
    }

    fun requestList(queryType: QueryType, userId: Long) {
        viewModelScope.launch {
            // The loading indicator is shown only for QueryType.INIT, not for other query types.
            request({
                val form = UserIdForm(userId)
                val info = service.giftGroup(form).dataConvert()
                // convertRtData wraps the response so observers receive it in the same
                // ReactiveData form as errors.
                dataList.value = info.convertRtData()
            }, {
                // The failure is mapped with the caller's queryType, so the error shape can depend
                // on the kind of query.
                dataList.value = it.convertListError(queryType)
            }, showLoading = queryType == QueryType.INIT)
        }
    }
}
