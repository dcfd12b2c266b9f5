/*
 * Loads VIP center information from the user service and publishes it through vipInfo as reactive
 * data. queryVipInfo builds its form from type and triggerType, so callers set those fields before
 * querying. Success and failure both write to the same vipInfo LiveData, success with converted
 * result data and failure with a converted error.
 */
package com.veldalin.jiuliao.core.ui.vip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.VipCenterInfo
import com.veldalin.jiuliao.common.bean.forms.VipCenterForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class VipCenterViewModel : BaseViewModel() {

    val userService by lazy { Requests.create(UserService::class.java) }

    var type: String? = null

    var triggerType: String? = null

    val vipInfo by lazy {
        MutableLiveData<ReactiveData<VipCenterInfo>>()
    }

    /**
     * Only an INIT query shows the loading indicator, and other query types refresh without it.
     */
    fun queryVipInfo(queryType: QueryType) {
        viewModelScope.launch {
            request({
                        // The fields are read when the request runs, so changing type or
                        // triggerType affects only later queries.
                        val form= VipCenterForm(type,triggerType)
                    val result = userService.queryVip(form)
                    val data = result.dataConvert()
                    vipInfo.value = convertRtData(data)
                }, {
                    vipInfo.value = convertError(it)
                },
                showLoading = queryType == QueryType.INIT
            )
        }
    }
}
