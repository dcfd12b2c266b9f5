/*
 * Loads the user's invoice information and submits invoice applications through UserService,
 * publishing each outcome as ReactiveData on LiveData. Both operations launch in viewModelScope
 * and go through request: its first block converts the response into LiveData, and its second
 * block turns a failure into an error value on the same LiveData.
 */
package com.veldalin.jiuliao.core.ui.invoicing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.InvoiceInfo
import com.veldalin.jiuliao.common.bean.forms.ApplyInvoiceForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class ApplyInvoiceViewModel : BaseViewModel() {

    /**
     * Created on first use through Requests.create, then shared by both requests.
     */
    private val userService: UserService by lazy { Requests.create(UserService::class.java) }
    // 发票信息
    val invoiceInfo: MutableLiveData<ReactiveData<InvoiceInfo>> by lazy { MutableLiveData<ReactiveData<InvoiceInfo>>() }

    /**
     * Receives the outcome of applyCreate, either the converted response or the converted error.
     */
    val invoiceCreateResult: MutableLiveData<ReactiveData<VoidResult>> by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /**
     * 查询数据
     * @param queryType :请求类型
     */
    fun queryData(queryType: QueryType = QueryType.INIT) {
        viewModelScope.launch {
            // showLoading is true only when queryType is INIT, so other query types reload without
            // it.
            request(
                {
                    val root = userService.queryInvoice()
                    invoiceInfo.value = convertRtData(root.dataConvert())

                },
                { invoiceInfo.value = convertError(it) },
                showLoading = queryType == QueryType.INIT
            )
        }
    }

    fun applyCreate(form: ApplyInvoiceForm) {
        viewModelScope.launch {
            // No showLoading is passed here, so request's default setting applies.
            request(
                {
                    val root = userService.invoiceApply(form)
                    invoiceCreateResult.value = convertRtData(root.dataConvert())
                },
                { invoiceCreateResult.value = convertError(it) })
        }
    }
}
