/*
 * Loads and saves the nearby-filter configuration through HomeService and publishes each outcome
 * as ReactiveData in LiveData. Each call runs in viewModelScope through request: on success it
 * converts the response, and on failure it stores the convertError result in the same LiveData.
 */
package com.veldalin.jiuliao.core.ui.main.eldhome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.HomeFilterData
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.HomeService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 * @Description: NearbyFilterViewModel
 */
class NearbyFilterModel : BaseViewModel() {

    companion object {
        const val BANNER_POSITION = 6
    }

    /**
     * Created on first use and then shared by both requests.
     */
    private val service by lazy {
        Requests.create(HomeService::class.java)
    }

    val infoData by lazy { MutableLiveData<ReactiveData<HomeFilterData>>() }

    val saveResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /**
     * The loading indicator is shown only for QueryType.INIT, so any other query type fetches
     * without it.
     */
    fun searchConfig(queryType: QueryType) {
        viewModelScope.launch {
            request({
                infoData.value = convertRtData(service.searchConfig().dataConvert())
            }, {
                infoData.value = convertError(it)
            }, showLoading = queryType == QueryType.INIT)
        }
    }

    /**
     * The outcome goes to saveResult, not infoData, so observers of the loaded configuration are
     * not notified by a save.
     */
    fun saveConfig(data: HomeFilterData) {
        viewModelScope.launch {
            request({
                saveResult.value = convertRtData(service.saveSearchConfig(data).dataConvert())
            }, {
                saveResult.value = convertError(it)
            }
            )
        }
    }
}
