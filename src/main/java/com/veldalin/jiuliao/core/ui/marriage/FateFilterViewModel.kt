/*
 * Fetches the filter options for the current chooseType each time the inherited queryState emits,
 * and submits a chosen filter map on request. The fetch runs inside a liveData builder, so the
 * result, or a converted error, reaches observers of listData. Before emitting, it marks as
 * selected only the detail in each type whose code equals that type's defaultCode. applyFilter is
 * separate and posts its outcome to applyResult. Set chooseType before triggering a query, because
 * the form reads it only when the query runs.
 */
package com.veldalin.jiuliao.core.ui.marriage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.FateFilterInfo
import com.veldalin.jiuliao.common.bean.forms.MarriageChooseForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class FateFilterViewModel : BaseViewModel() {

    val applyResult by lazy {
        MutableLiveData<ReactiveData<VoidResult>>()
    }

    internal val service: SocialService by lazy {
        Requests.create(
            SocialService::class.java
        )
    }

    var chooseType: String = ""

    /**
     * switchMap drops the previous liveData block when queryState emits again, so observers only
     * get results from the latest query.
     */
    val listData: LiveData<ReactiveData<FateFilterInfo>> = Transformations.switchMap(queryState) {

        liveData<ReactiveData<FateFilterInfo>> {

            val form = MarriageChooseForm(chooseType)

            // The loading indicator is shown only for INIT queries, so other query types load
            // without it.
            request({
                val rsp = service.marriageChoose(form).dataConvert()

                // Preselect each type's default option
                rsp.types.forEach { type ->
                    type.detailList.forEach { detail ->
                        detail.select = detail.detailCode == type.defaultCode
                    }
                }

                this.emit(rsp.convertRtData())
            }, {
                logger("报错了：$it")
                emit(it.convertError())
            }, showLoading = it == QueryType.INIT)

        }

    }


    /**
     * The map is passed unchanged as request parameters, and the outcome arrives through
     * applyResult rather than as a return value.
     */
    fun applyFilter(map: HashMap<String, String>) {
        viewModelScope.launch {
            request({
                val result = service.marriagePortray(map).dataConvert()
                applyResult.value = result.convertRtData()
            }, {
                logger("报错了：$it")
                applyResult.value = it.convertError()
            })
        }
    }

}
