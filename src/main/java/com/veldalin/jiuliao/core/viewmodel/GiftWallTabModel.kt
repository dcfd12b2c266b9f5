/*
 * Loads one user's gift wall into observable state: requestList starts a coroutine, calls the user
 * service through the shared request helper, and stores the outcome in dataList for observers to
 * read.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.GiftWallInfo
import com.veldalin.jiuliao.common.bean.forms.UserIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertListError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 * 用户的礼物墙
 */
class GiftWallTabModel : BaseViewModel() {

    /**
     * Created once on first access, then reused by every later request from this view model.
     */
    internal val service: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    /**
     * Each call overwrites the held value, so observers only ever see the outcome of the latest
     * finished request.
     */
    val dataList: MutableLiveData<ReactiveData<GiftWallInfo>> by lazy {
        MutableLiveData<ReactiveData<GiftWallInfo>>()
    }

    /**
     * Success and failure both end up in dataList. showLoading is true only for
     * QueryType.INIT, so other query types skip it.
     */
    fun requestList(queryType: QueryType, userId: Long) {
        // Running in viewModelScope cancels the request automatically when the view model is
        // cleared.
        viewModelScope.launch {
            request({
                val result = service.giftWall(UserIdForm(userId))
                dataList.value = result.dataConvert().convertRtData()
            }, {
                // The error is converted using the caller's queryType, so the published failure
                // reflects which kind of query failed.
                dataList.value = it.convertListError(queryType)
            }, showLoading = queryType == QueryType.INIT)
        }
    }


}
