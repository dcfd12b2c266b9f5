package com.veldalin.jiuliao.core.ui.level

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.UserLevelInfo
import com.veldalin.jiuliao.common.bean.forms.UserLevelForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertListError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class LevelTabViewModel : BaseViewModel() {
    /**
     * The user service proxy is built on first use, not when the view model is created.
     */
    private val service by lazy { Requests.create(UserService::class.java) }

    /**
     * This one stream carries both loaded results and converted errors, so observers handle
     * success and failure in one place.
     */
    val dataList by lazy { MutableLiveData<ReactiveData<UserLevelInfo>>() }

    /**
     * Only an INIT query asks for the loading indicator; other query types load without it.
     */
    fun requestList(queryType: QueryType, taskType: String) {
        viewModelScope.launch {
            request(
                {
                    // Setting value directly is valid here because viewModelScope launches on the
                    // main dispatcher.
                    dataList.value = service.queryUserLevel(UserLevelForm(taskType)).dataConvert().convertRtData()
                },
                {
                    // The error is converted with the query type, so observers can tell which kind
                    // of load failed.
                    dataList.value = it.convertListError(queryType)
                },
                showLoading = queryType == QueryType.INIT
            )
        }

    }
}
