/*
 * Loads call records page by page and deletes a friend's call history through the social service,
 * publishing each outcome through LiveData. queryCallRecord keeps a running offset: a refresh
 * resets it to zero and marks the result as pulled and INIT, while later calls continue after the
 * records already loaded. Failures on either path post a converted error to the same LiveData that
 * carries successes.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.SingleCallRecord
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.bean.forms.OffsetForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class CallRecordsViewModel : BaseViewModel() {

    /**
     * Count of records fetched since the last refresh, sent as the next page's offset; for
     * example, pages of 20 and 15 leave it at 35.
     */
    private var mOffset = 0
    private val socialService: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }

    val refreshData: MutableLiveData<ReactiveData<RootListData<SingleCallRecord>>> by lazy {
        MutableLiveData<ReactiveData<RootListData<SingleCallRecord>>>()
    }
    val deleteResult: MutableLiveData<ReactiveData<Long>> by lazy {
        MutableLiveData<ReactiveData<Long>>()
    }

    //刷新音视频通话记录
    fun queryCallRecord(refresh: Boolean = false) {
        if (refresh) {
            mOffset = 0
        }
        viewModelScope.launch {
            request({
                val data = socialService.netCallList(OffsetForm(mOffset))
                        .dataConvert<RootListData<SingleCallRecord>>().apply {
                            isPull = refresh
                            // Advanced only after the response converts, so a failed request
                            // leaves the offset where it was.
                            mOffset += list.size
                        }
                refreshData.value = data.convertRtData().apply {
                    if (refresh) {
                        queryType = QueryType.INIT
                    }
                }
            }, {
                refreshData.value = it.convertError()
            })
        }
    }

    //删除通话记录
    fun deleteCallRecord(friendId: Long) {

        viewModelScope.launch {
            request({
                socialService.netCallHistoryDelete(FriendIdForm(friendId)).dataConvert<VoidResult>()
                // Publishes the friend id instead of the empty result, so observers know which
                // entry to remove.
                deleteResult.value = friendId.convertRtData()
            }, {
                deleteResult.value = it.convertError()
            })
        }
    }
}
