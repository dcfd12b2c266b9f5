/*
 * Loads paged withdrawal history whenever queryState changes, mapping each query into a liveData
 * block that emits either the converted page or an error. Paging relies on lastId, shared across
 * loads, as a cursor.
 */
package com.veldalin.jiuliao.core.ui.withdraw

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.WithdrawRecord
import com.veldalin.jiuliao.common.bean.forms.WithdrawHistoryForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.core.net.WithdrawService

class WithdrawHistoryViewModel : BaseViewModel() {

    private val service by lazy { Requests.create(WithdrawService::class.java) }
    /**
     * Order number of the last record received, sent as the cursor for the next page; null
     * requests the first page.
     */
    private var lastId: Long? = null

    val historyData: LiveData<ReactiveData<RootListData<WithdrawRecord>>> = queryState.switchMap { qt ->
        liveData {
            // Only LOAD_MORE keeps the cursor; every other query type restarts from the first
            // page.
            if (qt != QueryType.LOAD_MORE) {
                lastId = null
            }
            val form = WithdrawHistoryForm(lastId = lastId)
            request({
                val recordData = service.withdrawHistory(form).dataConvert()
                // An empty page sets the cursor back to null.
                lastId = recordData.list.lastOrNull()?.orderNo
                // isPull is true for non-LOAD_MORE queries.
                recordData.isPull = qt != QueryType.LOAD_MORE
                emit(recordData.convertRtData())
            }, {
                logger("报错了：$it")
                emit(it.convertError())
            }, showLoading = qt == QueryType.INIT)
        }
    }
}
