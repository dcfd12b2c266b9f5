/*
 * Fetches the guard ranking of one user: queryGdList wraps the id in a FriendIdForm, calls
 * guardRank on SocialService in a viewModelScope coroutine, and posts the converted result or
 * error to mRData. Each call overwrites the earlier value, so observers see only the latest
 * outcome.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.GuardListInfo
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 *  守护列表
 */
class GuardListViewModel : BaseViewModel() {

    private val socialService: SocialService by lazy { Requests.create(SocialService::class.java) }

    val mRData: MutableLiveData<ReactiveData<GuardListInfo>> by lazy {
        MutableLiveData<ReactiveData<GuardListInfo>>()
    }

    /**
     * Calling again while a request is pending starts a second coroutine, and whichever finishes
     * last sets mRData.
     */
    fun queryGdList(userId: Long) {
        viewModelScope.launch {
            request({
                val info = dataConvert(socialService.guardRank(FriendIdForm(userId)))
                mRData.value = info.convertRtData()
            }, { mRData.value = it.convertError() })
        }
    }

    /**
     * Coroutines in viewModelScope are cancelled when the view model is cleared, so a pending
     * request no longer writes to mRData.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
