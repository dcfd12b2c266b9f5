/*
 * Loads one detail record and submits confirm or appeal actions for it through ReportService, each
 * call launched in viewModelScope and wrapped by request. On success the response is converted and
 * posted to the LiveData for that call; on failure the converted error goes to the same LiveData.
 * Observers therefore tell the three operations apart by which LiveData changes, not by the
 * payload.
 */
package com.veldalin.jiuliao.core.ui.report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.ReBackBean
import com.veldalin.jiuliao.common.bean.forms.IdForm
import com.veldalin.jiuliao.common.bean.forms.ReBackAppealForm
import com.veldalin.jiuliao.common.bean.forms.ReBackConfirmForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.ReportService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.coroutines.launch

class CatchBackDetailViewModel : BaseViewModel() {

    /**
     * Created on first use and shared by all three requests.
     */
    internal val service: ReportService by lazy {
        Requests.create(ReportService::class.java)
    }

    val reBackDetail: MutableLiveData<ReactiveData<ReBackBean>> by lazy {
        MutableLiveData<ReactiveData<ReBackBean>>()
    }
    val reBackConfirmResult: MutableLiveData<ReactiveData<VoidResult>> by lazy {
        MutableLiveData<ReactiveData<VoidResult>>()
    }
    val applyAppealResult: MutableLiveData<ReactiveData<VoidResult>> by lazy {
        MutableLiveData<ReactiveData<VoidResult>>()
    }

    /**
     * applyAppeal reads this property, not a parameter, and no method here assigns it. The caller
     * must set it first; otherwise the appeal is sent with -1.
     */
    var id: Long = -1L
    fun queryDetail(id: Long, queryType: QueryType) {
        viewModelScope.launch {
            // Only an INIT query shows the loading indicator. Any other QueryType reloads the
            // detail without it.
            val isInit = queryType == QueryType.INIT
            request({
                val root = service.queryReBackDetail(IdForm(id))
                val bean = root.dataConvert<ReBackBean>()
                reBackDetail.value = bean.convertRtData()
            }, {
                reBackDetail.value = it.convertError()
            }, showLoading = isInit)
        }
    }

    /**
     * ba defaults to null and is passed unchanged into ReBackConfirmForm.
     */
    fun reBackConfirm(id: Long, ba: String? = null) {
        viewModelScope.launch {
            request({
                val root = service.reBackConfirm(ReBackConfirmForm(id, ba))
                val rt = root.dataConvert<VoidResult>()
                reBackConfirmResult.value = rt.convertRtData()
            }, {
                reBackConfirmResult.value = it.convertError()
            })
        }
    }

    /**
     * 提交申诉
     */
    fun applyAppeal(mobile: String, appealReason: Int) {
        viewModelScope.launch {
            request({
                val root = service.reBackAppeal(ReBackAppealForm(id, mobile, appealReason))
                val rt = root.dataConvert<VoidResult>()
                applyAppealResult.value = rt.convertRtData()
                // The toast appears only on the success path, after the result has been posted.
                ToastUtils.show("已提交申诉")
            }, {
                applyAppealResult.value = it.convertError()
            })
        }
    }

}
